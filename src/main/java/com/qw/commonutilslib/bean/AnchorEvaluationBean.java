package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * The evaluation row of an anchor's detail page: the tags users left after calls.
 */
public class AnchorEvaluationBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public List<String> evaluationList;

    public List<String> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<String> evaluationList) {
        this.evaluationList = evaluationList;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
