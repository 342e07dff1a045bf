/*
 * Turns raw OCR invoice text into a FaPiaoBean by testing each line against simple heuristics.
 * reslove drives the scan and calls the find helpers, which each pull one pattern out of a single
 * line. All working state is local to reslove, so the shared singleton instance keeps nothing
 * between calls.
 */
package com.syvolin.xkuaiji.OCR;

import android.text.TextUtils;

import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FapiaoUtils {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to get an instance.
     */
    private final static FapiaoUtils ourInstance = new FapiaoUtils();

    public static FapiaoUtils getInstance() {
        return ourInstance;
    }

    private FapiaoUtils() {
    }

    /**
     * Scans text line by line. Most fields take the first matching line; money and company lines
     * are all collected. A null text throws at split.
     */
    public FaPiaoBean reslove(String filePath,String fileName, String text) {


        List<String> moneyList = new ArrayList<>();
        List<String> companyList = new ArrayList<>();

        // Splits on "\n" only, so text with "\r\n" endings keeps a trailing "\r" on each line.
        String[]fs = text.split("\\n");
        String debitTax = "";
        String taxRate = "";
        String invoiceNumber = "";
        String invoiceDate = "";
        String xmName = "";

        for (String f:fs){
            if(!TextUtils.isEmpty(f)){
                // findNumber joins every ASCII digit on the line, so "No 1234 5678" gives
                // "12345678". Eight digits fill invoiceNumber, and ten or eleven fill debitTax; in
                // each case only the first qualifying line is kept.
                String a = findNumber(f);
                if(!TextUtils.isEmpty(a)){
                    if((a.length() == 10 || a.length() == 11) && TextUtils.isEmpty(debitTax)){
                        debitTax = a.trim();
                    }

                    if(a.length() == 8 && TextUtils.isEmpty(invoiceNumber)){
                        invoiceNumber = a.trim();
                    }

                }

                // Takes the first line holding both 年 and 月, then strips the labels and both colon
                // forms, keeping the rest of the line as it stands.
                if(f.contains("年") && f.contains("月") && TextUtils.isEmpty(invoiceDate)){
                    invoiceDate = f.replaceAll("开票","").replaceAll("发票","")
                            .replaceAll(":","").replaceAll("：","")
                            .replaceAll("日期","").trim();
                }

                if(f.contains("￥") ){

                    // findMoney returns only the first ￥ amount on a line, so a line with two
                    // amounts adds one entry to moneyList.
                    String m = findMoney(f);

                    if(!TextUtils.isEmpty(m)){
                        moneyList.add(m);
                    }
                }

                if(f.contains("%")){
                    // Only the first percentage found in the text is kept, even when later lines
                    // carry other rates.
                    String m = findPercent(f);
                    if(!TextUtils.isEmpty(m) && TextUtils.isEmpty(taxRate)){
                        taxRate = m;
                    }
                }

                if(f.contains("公司")){
                    // Every line containing 公司 is added in reading order, and the first two
                    // entries become buyer and seller below.
                    String c = findCompany(f);
                    if(!TextUtils.isEmpty(c)) {
                        companyList.add(c);
                    }
                }

                // The whole line, with double spaces removed, becomes the item name, not just the
                // part findObj matched; only the first such line counts.
                if(f.contains("*") && !TextUtils.isEmpty(findObj(f)) && TextUtils.isEmpty(xmName)){
                    f = f.replaceAll("  ","").trim();
                    xmName = f;
                }
            }
        }

        String totalAmount = "";
        String taxAmount = "";
        String amountExcTax = "";
        // Depends on the order of ￥ amounts: first is amountExcTax, second taxAmount, third
        // totalAmount. With fewer than three, all stay "". Values keep the sign, e.g. "￥100.00".
        if(moneyList.size() >= 3){
            totalAmount = moneyList.get(2);
            taxAmount = moneyList.get(1);
            amountExcTax = moneyList.get(0);
        }

        String buyer = "";
        String seller = "";
        // With fewer than two company lines, both buyer and seller stay "".
        if(companyList.size() >= 2){
            buyer = companyList.get(0);
            seller = companyList.get(1);
        }

        // Each list holds at most one entry, because the scan captures a single value for each
        // field.
        List<String> goodsList = new ArrayList<>();
        if (!TextUtils.isEmpty(xmName)) {
            goodsList.add(xmName);
        }

        List<String> specList = new ArrayList<>();
        List<String> unitList = new ArrayList<>();
        List<String> numList = new ArrayList<>();
        List<String> amountList = new ArrayList<>();
        if (!TextUtils.isEmpty(amountExcTax)) {
            amountList.add(amountExcTax);
        }
        List<String> taxRateList = new ArrayList<>();
        if (!TextUtils.isEmpty(taxRate)) {
            taxRateList.add(taxRate);
        }
        List<String> taxAmountList = new ArrayList<>();
        if (!TextUtils.isEmpty(taxAmount)) {
            taxAmountList.add(taxAmount);
        }
        List<String> remarkList = new ArrayList<>();

        // 空列表用"-"占位
        if(goodsList.size() == 0){
            goodsList.add("-");
        }
        if(specList.size() == 0){
            specList.add("-");
        }
        if(unitList.size() == 0){
            unitList.add("-");
        }
        if(numList.size() == 0){
            numList.add("-");
        }
        if(amountList.size() == 0){
            amountList.add("-");
        }

        if(taxRateList.size() == 0){
            taxRateList.add("-");
        }
        if(taxAmountList.size() == 0){
            taxAmountList.add("-");
        }

        if(remarkList.size() == 0){
            remarkList.add("-");
        }


        // The raw text, file name and path are passed through unchanged. A new id from
        // TimeUtils.createID() and the current time are added, along with the fixed values null,
        // "0", false and false.
        return new FaPiaoBean(null,TimeUtils.createID(),fileName,"0",filePath,text,invoiceNumber,
                invoiceDate,buyer,seller,goodsList,specList,
                unitList,numList,amountList,
                taxRateList,taxAmountList,totalAmount,remarkList,
                false,false,TimeUtils.getCurrentTime());
    }

    /**
     * ASCII ":" is checked first; "：" is checked only when no ASCII colon is present. Exactly two
     * parts return the part after the colon, untrimmed, so "名称:某公司" gives "某公司", while "a:b:c"
     * returns the whole line. Only the no-colon path trims.
     */
    public String findCompany(String input){
        if(input.contains(":")){
            String[] ps = input.split(":");
            if(ps.length == 2){
                return ps[1];
            }
            return input;
        }

        if(input.contains("：")){
            String[] ps = input.split("：");
            if(ps.length == 2){
                return ps[1];
            }
            return input;
        }
    return input.trim();
    }

    public String findObj(String input){
        // Needs a space right before the first asterisk. The greedy .* then runs to the last
        // asterisk, so " *A*B*" matches entirely.
        Pattern p = Pattern.compile(" \\*.*\\*");
        Matcher m = p.matcher(input);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    public String findPercent(String input) {

        // Matches one or two digits before %. Because find scans forward, "13%" gives "13%", but
        // "100%" gives "00%".
        Pattern p = Pattern.compile("[0-9]{1,2}%");
        Matcher m = p.matcher(input);
        if (m.find()) {
            return m.group();
        }
        return "";

    }
    public String findMoney(String input) {
        // Keeps the ￥ sign and allows up to three decimals. A thousands separator stops the match,
        // so "￥1,234.50" returns "￥1".
        Pattern p = Pattern.compile("￥[0-9]+(\\.[0-9]{1,3})?");
        Matcher m = p.matcher(input);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * Keeps only code points 48 to 57, the ASCII digits 0 to 9; full-width digits and everything
     * else are dropped. An empty or digit-free line returns "".
     */
    public String findNumber(String input) {
        String result = "";
        int code;
        for (int i = 0; i < input.length(); i++) {
            code = input.codePointAt(i);
            if (code >= 48 && code <= 57) {
                result += (char) code;
            }
        }
        return result;
    }

}
