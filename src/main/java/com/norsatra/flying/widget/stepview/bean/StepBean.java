/*
 * One step of the step bar: a name and a state fixed at construction. HorizontalStepView compares
 * the state against the three constants below.
 */
package com.norsatra.flying.widget.stepview.bean;

/**
 * 步骤条的一步:state 1 已完成,0 进行中,-1 未开始
 */
public class StepBean {
    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
