/*
 * One task-level row with a description and two labels, the second holding text such as
 * "(900元/月)".
 */
package com.norsatra.flying.network.model.resp;

import java.io.Serializable;

/**
 * 任务等级item的
 */
public class TaskDataItemResp implements Serializable {

    /**
     * task_desc : 公益任务可以随到随做、难度较简单，没有时间要求
     * task_jl1 : 通用
     * tsak_jl2 : (900元/月)
     */

    private String task_desc;
    private String task_jl1;
    private String tsak_jl2;

    /**
     * The only constructor takes all three texts, so rows are built directly with every value
     * supplied.
     */
    public TaskDataItemResp(String task_desc, String task_jl1, String tsak_jl2) {
        this.task_desc = task_desc;
        this.task_jl1 = task_jl1;
        this.tsak_jl2 = tsak_jl2;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public String getTask_jl1() {
        return task_jl1;
    }

    public void setTask_jl1(String task_jl1) {
        this.task_jl1 = task_jl1;
    }

    public String getTsak_jl2() {
        return tsak_jl2;
    }

    public void setTsak_jl2(String tsak_jl2) {
        this.tsak_jl2 = tsak_jl2;
    }
}
