package com.huawei.ott.playbill.timer;

import com.huawei.ott.model.vsp.node.PlaybillLite;

/**
 * 〈节目开始时候的
 * 通知接口〉
 */
public interface ProgramStartListener
{
    /**
     * 回调方法
     *
     * @param channelId
     * @param program
     * @param offset
     */
    void onProgramStart(String channelId, PlaybillLite program, long offset);
}
