package com.huawei.ott.sdk.access.dispatch;

/**
 * Holds back the answer of a reminder change until the reminder cache has reloaded.
 */
final class DeleteReminderDelayCallback extends DelayCallback
{
    private static final DeleteReminderDelayCallback INSTANCE = new DeleteReminderDelayCallback();

    private DeleteReminderDelayCallback()
    {
    }

    static DeleteReminderDelayCallback getInstance()
    {
        return INSTANCE;
    }
}
