/*
 * One operator lookup result: operator name, state name and an icon index that PhonecallReceiver
 * uses as a position in its operatorIcons array.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

public class OperatorInfo {

    String operatorName;
    String stateName;
    /**
     * Must lie from 0 to 24, the range of operatorIcons.
     */
    int iconIndex;


    public String getOperatorName() {
        return operatorName;
    }

    public String getStateName() {
        return stateName;
    }

    public int getIconIndex() {
        return iconIndex;
    }


    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setLabel(String label) {
    }

    public void setNote(String notes) {
    }

}
