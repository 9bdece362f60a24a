package com.huawei.ott.login.flow.listener;

import com.huawei.ott.device.listener.TextListener;

/**
 * Receives the id of the exception that ended a sign-in.
 */
public class ExceptionTextListener extends TextListener
{
}
