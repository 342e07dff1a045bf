/*
 * Holds one invoice record as plain fields. FaPiaoBeanSqlUtil, in the same package, reads the
 * fields directly to write a row, and rebuilds the bean through the constructor when it reads rows
 * back. List fields travel through the database as JSON array text. The setters change the bean in
 * memory only, so a changed bean must be passed to add again to be stored.
 */
package com.syvolin.xkuaiji.Bean;

import java.util.List;

/**
 * One recognized invoice. FaPiaoBeanSqlUtil stores and reads every field.
 */
public class FaPiaoBean {

    /**
     * Row id from SQLite; FaPiaoBeanSqlUtil.add sets it after an insert, and it stays as given
     * when add updates an existing row.
     */
    Long id;
    /**
     * Key of the record: the table holds it UNIQUE, and add replaces the stored row that has the
     * same value.
     */
    String faPiaoID;
    String fileName;
    String state;
    /**
     * Used to look up and delete records; searchByImgPath returns the newest match when several
     * rows share a path.
     */
    String imgPath;
    String result;
    String codeID;
    String codedate;
    String codeBuyder;
    String codeSeller;
    /**
     * Each of these lists is stored as a JSON array and read back as strings, so a null list comes
     * back null and any other list comes back as a new list of strings.
     */
    List<String> huoList;
    List<String> xingList;
    List<String> unitList;
    List<String> numList;
    List<String> moneyList;
    List<String> shuiliList;
    List<String> shuieList;
    String codeShuiTotal;
    List<String> remarkList;
    /**
     * Both flags are stored as the text "true" or "false" and read back with Boolean.parseBoolean.
     */
    boolean checked;
    boolean selected;
    String time;

    /**
     * Parameters follow the column order in FaPiaoBeanSqlUtil, which passes them by position from
     * a cursor, so a new field must go in the same place in both.
     */
    public FaPiaoBean(Long id,
                      String faPiaoID,
                      String fileName,
                      String state,
                      String imgPath,
                      String result,
                      String codeID,
                      String codedate,
                      String codeBuyder,
                      String codeSeller,
                      List<String> huoList,
                      List<String> xingList,
                      List<String> unitList,
                      List<String> numList,
                      List<String> moneyList,
                      List<String> shuiliList,
                      List<String> shuieList,
                      String codeShuiTotal,
                      List<String> remarkList,
                      boolean checked,
                      boolean selected,
                      String time) {
        this.id = id;
        this.faPiaoID = faPiaoID;
        this.fileName = fileName;
        this.state = state;
        this.imgPath = imgPath;
        this.result = result;
        this.codeID = codeID;
        this.codedate = codedate;
        this.codeBuyder = codeBuyder;
        this.codeSeller = codeSeller;
        this.huoList = huoList;
        this.xingList = xingList;
        this.unitList = unitList;
        this.numList = numList;
        this.moneyList = moneyList;
        this.shuiliList = shuiliList;
        this.shuieList = shuieList;
        this.codeShuiTotal = codeShuiTotal;
        this.remarkList = remarkList;
        this.checked = checked;
        this.selected = selected;
        this.time = time;
    }

    public String getFaPiaoID() {
        return faPiaoID;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getResult() {
        return result;
    }

    public String getCodeID() {
        return codeID;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public String getCodedate() {
        return codedate;
    }

    public void setCodedate(String codedate) {
        this.codedate = codedate;
    }

    public String getCodeBuyder() {
        return codeBuyder;
    }

    public void setCodeBuyder(String codeBuyder) {
        this.codeBuyder = codeBuyder;
    }

    public String getCodeSeller() {
        return codeSeller;
    }

    public void setCodeSeller(String codeSeller) {
        this.codeSeller = codeSeller;
    }

    public List<String> getHuoList() {
        return huoList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the bean.
     */
    public void setHuoList(List<String> huoList) {
        this.huoList = huoList;
    }

    public List<String> getXingList() {
        return xingList;
    }

    public void setXingList(List<String> xingList) {
        this.xingList = xingList;
    }

    public List<String> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<String> unitList) {
        this.unitList = unitList;
    }

    public List<String> getNumList() {
        return numList;
    }

    public void setNumList(List<String> numList) {
        this.numList = numList;
    }

    public List<String> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<String> moneyList) {
        this.moneyList = moneyList;
    }

    public List<String> getShuiliList() {
        return shuiliList;
    }

    public void setShuiliList(List<String> shuiliList) {
        this.shuiliList = shuiliList;
    }

    public List<String> getShuieList() {
        return shuieList;
    }

    public void setShuieList(List<String> shuieList) {
        this.shuieList = shuieList;
    }

    public String getCodeShuiTotal() {
        return codeShuiTotal;
    }

    public void setCodeShuiTotal(String codeShuiTotal) {
        this.codeShuiTotal = codeShuiTotal;
    }

    public String getTime() {
        return time;
    }
}
