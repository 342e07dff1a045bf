/*
 * Holds one recognition response: an id, a result count and a nested object of invoice fields,
 * each reached through plain getters and setters with no checks or conversion. Field names follow
 * the keys in the sample shown below, so the Java names keep their underscores and capitals. Every
 * value stays null, or 0 for the numbers, until its setter is called.
 */
package com.syvolin.xkuaiji.OCR;

import java.util.List;

public class FaPiaoResBean {

    /**
     * words_result : {}
     * log_id : 3863746967693262300
     * words_result_num : 1
     */

    private WordsResultBean words_result;
    /**
     * The sample value 3863746967693262300 is far above the int maximum 2147483647 but below the
     * long maximum of about 9.22e18, so this has to stay a long.
     */
    private long log_id;
    /**
     * Stored as given; nothing compares it with how many fields in words_result are actually set.
     */
    private int words_result_num;

    /**
     * Returns null until setWords_result is called, so callers must check before reading nested
     * fields.
     */
    public WordsResultBean getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultBean words_result) {
        this.words_result = words_result;
    }

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    /**
     * Static nested class, so it can be created without an outer FaPiaoResBean. Every scalar value
     * is a String, so amounts, dates and codes are kept as text, and turning them into numbers is
     * left to the caller.
     */
    public static class WordsResultBean {

        /**
         * The amount in words and the amount in figures are separate Strings; no setter keeps them
         * in agreement.
         */
        private String AmountInWords;
        private String InvoiceNumConfirm;
        private String NoteDrawer;
        private String SellerAddress;
        private String SellerRegisterNum;
        private String MachineCode;
        private String Remarks;
        private String SellerBank;
        /**
         * TotalTax and TotalAmount are stored independently, and nothing here checks them against
         * each other or against the commodity lists.
         */
        private String TotalTax;
        /**
         * The confirm variants of the invoice code and number are separate fields, and no method
         * here compares them with InvoiceCode or InvoiceNum.
         */
        private String InvoiceCodeConfirm;
        private String CheckCode;
        private String InvoiceCode;
        private String InvoiceDate;
        private String PurchaserRegisterNum;
        private String InvoiceTypeOrg;
        private String Password;
        private String Agent;
        /**
         * The spelling AmountInFiguers is repeated in its getter and setter names, so callers must
         * use getAmountInFiguers and setAmountInFiguers as spelled.
         */
        private String AmountInFiguers;
        private String PurchaserBank;
        private String Checker;
        private String City;
        private String TotalAmount;
        private String PurchaserName;
        private String Province;
        private String InvoiceType;
        private String SheetNum;
        private String PurchaserAddress;
        private String Payee;
        private String SellerName;
        private String InvoiceNum;
        /**
         * With List<?> the element type is unknown: reads yield Object and must be cast, and
         * nothing but null can be added through this type. Callers build a typed list and hand it
         * to the setter.
         */
        private List<?> CommodityPrice;
        private List<?> CommodityNum;
        private List<?> CommodityTaxRate;
        private List<?> CommodityAmount;
        private List<?> CommodityType;
        private List<?> CommodityTax;
        private List<?> CommodityUnit;
        private List<?> CommodityName;

        /**
         * Each getter and setter below reads or writes its field directly, with no trimming,
         * defaulting or validation, so an unset field returns null.
         */
        public String getAmountInWords() {
            return AmountInWords;
        }

        public void setAmountInWords(String AmountInWords) {
            this.AmountInWords = AmountInWords;
        }

        public String getInvoiceNumConfirm() {
            return InvoiceNumConfirm;
        }

        public void setInvoiceNumConfirm(String InvoiceNumConfirm) {
            this.InvoiceNumConfirm = InvoiceNumConfirm;
        }

        public String getNoteDrawer() {
            return NoteDrawer;
        }

        public void setNoteDrawer(String NoteDrawer) {
            this.NoteDrawer = NoteDrawer;
        }

        public String getSellerAddress() {
            return SellerAddress;
        }

        public void setSellerAddress(String SellerAddress) {
            this.SellerAddress = SellerAddress;
        }

        public String getSellerRegisterNum() {
            return SellerRegisterNum;
        }

        public void setSellerRegisterNum(String SellerRegisterNum) {
            this.SellerRegisterNum = SellerRegisterNum;
        }

        public String getMachineCode() {
            return MachineCode;
        }

        public void setMachineCode(String MachineCode) {
            this.MachineCode = MachineCode;
        }

        public String getRemarks() {
            return Remarks;
        }

        public void setRemarks(String Remarks) {
            this.Remarks = Remarks;
        }

        public String getSellerBank() {
            return SellerBank;
        }

        public void setSellerBank(String SellerBank) {
            this.SellerBank = SellerBank;
        }

        public String getTotalTax() {
            return TotalTax;
        }

        public void setTotalTax(String TotalTax) {
            this.TotalTax = TotalTax;
        }

        public String getInvoiceCodeConfirm() {
            return InvoiceCodeConfirm;
        }

        public void setInvoiceCodeConfirm(String InvoiceCodeConfirm) {
            this.InvoiceCodeConfirm = InvoiceCodeConfirm;
        }

        public String getCheckCode() {
            return CheckCode;
        }

        public void setCheckCode(String CheckCode) {
            this.CheckCode = CheckCode;
        }

        public String getInvoiceCode() {
            return InvoiceCode;
        }

        public void setInvoiceCode(String InvoiceCode) {
            this.InvoiceCode = InvoiceCode;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public void setInvoiceDate(String InvoiceDate) {
            this.InvoiceDate = InvoiceDate;
        }

        public String getPurchaserRegisterNum() {
            return PurchaserRegisterNum;
        }

        public void setPurchaserRegisterNum(String PurchaserRegisterNum) {
            this.PurchaserRegisterNum = PurchaserRegisterNum;
        }

        public String getInvoiceTypeOrg() {
            return InvoiceTypeOrg;
        }

        public void setInvoiceTypeOrg(String InvoiceTypeOrg) {
            this.InvoiceTypeOrg = InvoiceTypeOrg;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getAgent() {
            return Agent;
        }

        public void setAgent(String Agent) {
            this.Agent = Agent;
        }

        public String getAmountInFiguers() {
            return AmountInFiguers;
        }

        public void setAmountInFiguers(String AmountInFiguers) {
            this.AmountInFiguers = AmountInFiguers;
        }

        public String getPurchaserBank() {
            return PurchaserBank;
        }

        public void setPurchaserBank(String PurchaserBank) {
            this.PurchaserBank = PurchaserBank;
        }

        public String getChecker() {
            return Checker;
        }

        public void setChecker(String Checker) {
            this.Checker = Checker;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String TotalAmount) {
            this.TotalAmount = TotalAmount;
        }

        public String getPurchaserName() {
            return PurchaserName;
        }

        public void setPurchaserName(String PurchaserName) {
            this.PurchaserName = PurchaserName;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getInvoiceType() {
            return InvoiceType;
        }

        public void setInvoiceType(String InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public String getSheetNum() {
            return SheetNum;
        }

        public void setSheetNum(String SheetNum) {
            this.SheetNum = SheetNum;
        }

        public String getPurchaserAddress() {
            return PurchaserAddress;
        }

        public void setPurchaserAddress(String PurchaserAddress) {
            this.PurchaserAddress = PurchaserAddress;
        }

        public String getPayee() {
            return Payee;
        }

        public void setPayee(String Payee) {
            this.Payee = Payee;
        }

        public String getSellerName() {
            return SellerName;
        }

        public void setSellerName(String SellerName) {
            this.SellerName = SellerName;
        }

        public String getInvoiceNum() {
            return InvoiceNum;
        }

        public void setInvoiceNum(String InvoiceNum) {
            this.InvoiceNum = InvoiceNum;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it are
         * visible in the bean.
         */
        public List<?> getCommodityPrice() {
            return CommodityPrice;
        }

        /**
         * Keeps the caller's reference, so later changes the caller makes to that list also show
         * up here.
         */
        public void setCommodityPrice(List<?> CommodityPrice) {
            this.CommodityPrice = CommodityPrice;
        }

        public List<?> getCommodityNum() {
            return CommodityNum;
        }

        public void setCommodityNum(List<?> CommodityNum) {
            this.CommodityNum = CommodityNum;
        }

        public List<?> getCommodityTaxRate() {
            return CommodityTaxRate;
        }

        public void setCommodityTaxRate(List<?> CommodityTaxRate) {
            this.CommodityTaxRate = CommodityTaxRate;
        }

        public List<?> getCommodityAmount() {
            return CommodityAmount;
        }

        public void setCommodityAmount(List<?> CommodityAmount) {
            this.CommodityAmount = CommodityAmount;
        }

        public List<?> getCommodityType() {
            return CommodityType;
        }

        public void setCommodityType(List<?> CommodityType) {
            this.CommodityType = CommodityType;
        }

        public List<?> getCommodityTax() {
            return CommodityTax;
        }

        public void setCommodityTax(List<?> CommodityTax) {
            this.CommodityTax = CommodityTax;
        }

        public List<?> getCommodityUnit() {
            return CommodityUnit;
        }

        public void setCommodityUnit(List<?> CommodityUnit) {
            this.CommodityUnit = CommodityUnit;
        }

        public List<?> getCommodityName() {
            return CommodityName;
        }

        public void setCommodityName(List<?> CommodityName) {
            this.CommodityName = CommodityName;
        }
    }
}
