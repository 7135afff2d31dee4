/*
 * Holds one review being written: a float star rating, text and picked image files, changed
 * through setters or the shared list.
 */
package com.lanreno.douyanapp.minemodel.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价页里一条商品评价，在本地填写，不从服务器解析。evaluatinType 是星级（拼写照旧）。
 */
public class EvaluationBean {

    /**
     * A float, so half-star ratings such as 3.5 fit; 0 until set.
     */
    private float evaluatinType;
    private String evaluationContent;
    /** 选中的图片，初始为空列表，调用方直接增删 */
    private List<File> evaluationImages = new ArrayList<>();

    public float getEvaluatinType() {
        return evaluatinType;
    }

    public void setEvaluatinType(float evaluatinType) {
        this.evaluatinType = evaluatinType;
    }

    public String getEvaluationContent() {
        return evaluationContent;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    /**
     * Returns the field itself, not a copy, so adding a File to the result changes this bean.
     */
    public List<File> getEvaluationImages() {
        return evaluationImages;
    }
}
