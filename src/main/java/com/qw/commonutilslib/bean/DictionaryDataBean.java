/*
 * Holds one dictionary entry as code, label, type, value and remark fields, plus a local checked
 * flag read through isChecked and written through setChecked.
 */
package com.qw.commonutilslib.bean;

public class DictionaryDataBean extends BaseModel {

    public int dictCode;
    public String dictLabel;
    public String dictType;
    public String dictValue;
    public String remark;

    /**
     * The only field with an initializer, so every new instance starts unchecked. The flag changes
     * only via setChecked or by direct assignment, since the field is public.
     */
    public boolean isChecked = false;

    public int getDictCode() {
        return dictCode;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDictCode(int dictCode) {
        this.dictCode = dictCode;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
