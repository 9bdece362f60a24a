/*
 * Pad variant of the add-recording screen, adding nothing of its own.
 */
package com.huawei.ott.module.mytv.recording;

public class PadAddProgramRecordActivity extends AddProgramRecordActivity {
}
