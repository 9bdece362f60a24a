// Stand-in for the remote player library (outside code that can't be had): a quality-probe
// command with its arguments.
package com.huawei.remoteplayer;

public class SQMExecuteParameter {
    private final int action;
    private final int type;
    private final String param1;
    private final String param2;

    public SQMExecuteParameter(int action, int type, String param1, String param2) {
        this.action = action;
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }

    public int getAction() { return action; }
    public int getType() { return type; }
    public String getParam1() { return param1; }
    public String getParam2() { return param2; }

    @Override
    public String toString() {
        return "SQMExecuteParameter{action=" + action + ", type=" + type + "}";
    }
}
