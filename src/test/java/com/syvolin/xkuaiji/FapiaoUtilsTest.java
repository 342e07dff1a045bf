/*
 * Feeds hand-written OCR text to FapiaoUtils.reslove and its find helpers and checks which field
 * each line fills, under the Robolectric runner with no activity started.
 */
package com.syvolin.xkuaiji;

import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.OCR.FapiaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The rules by which recognized text becomes an invoice record.
 */
@RunWith(RobolectricTestRunner.class)
public class FapiaoUtilsTest {

    private final FapiaoUtils utils = FapiaoUtils.getInstance();

    @Test
    public void fieldsAreTakenByTheirRules() {
        // Repeated labels show which line wins. The first date and first tax rate are kept. The
        // first 名称 line is the buyer and the second the seller. The digits after No are joined to
        // 12345678 and win over the 发票号码 line. Spaces in the goods line are dropped.
        FaPiaoBean bean = utils.reslove("/a.jpg", "a.jpg", "No 1234 5678\n发票号码 87654321\n"
                + "开票日期：2026年12月17日\n开票日期：2025年1月1日\n名称：甲有限公司\n名称:乙有限公司\n"
                + "货物 *办公用品*纸  张\n税率 13%\n税率 6%\n合计 ￥100.00\n税额 ￥13.00\n价税合计 ￥113.00");
        assertEquals("12345678", bean.getCodeID());
        assertEquals("2026年12月17日", bean.getCodedate());
        assertEquals("甲有限公司", bean.getCodeBuyder());
        assertEquals("乙有限公司", bean.getCodeSeller());
        assertEquals(Collections.singletonList("货物 *办公用品*纸张"), bean.getHuoList());
        assertEquals(Collections.singletonList("13%"), bean.getShuiliList());
        assertEquals(Collections.singletonList("￥100.00"), bean.getMoneyList());
        assertEquals(Collections.singletonList("￥13.00"), bean.getShuieList());
        assertEquals("￥113.00", bean.getCodeShuiTotal());
        assertEquals(Arrays.asList("-"), bean.getXingList());
        assertEquals("/a.jpg", bean.getImgPath());
    }

    @Test
    public void tooFewAmountsOrCompaniesLeaveThemEmpty() {
        // With one 名称 line and only two amounts, buyer, seller and total stay empty and the amount
        // list falls back to a single "-". With no number line the id is empty.
        FaPiaoBean bean = utils.reslove("/a.jpg", "a.jpg", "名称：甲有限公司\n￥100.00\n￥13.00");
        assertEquals("", bean.getCodeBuyder());
        assertEquals("", bean.getCodeSeller());
        assertEquals(Collections.singletonList("-"), bean.getMoneyList());
        assertEquals("", bean.getCodeShuiTotal());
        assertEquals("", bean.getCodeID());
    }

    @Test
    public void helpersMatchOnlyTheirPatterns() {
        // findCompany takes what follows a full-width colon, keeps ASCII-colon text whole and
        // trims spaces. findPercent takes the two digits before % (100% gives 00). findMoney keeps
        // three decimals and needs a digit right after ￥. findNumber drops the full-width digit.
        assertEquals("甲", utils.findCompany("名称：甲"));
        assertEquals("a:b:c", utils.findCompany("a:b:c"));
        assertEquals("甲公司", utils.findCompany("  甲公司 "));
        assertEquals("00%", utils.findPercent("100%"));
        assertEquals("", utils.findPercent("税率"));
        assertEquals("￥12.345", utils.findMoney("￥12.3456"));
        assertEquals("", utils.findMoney("￥ 12"));
        assertEquals("23", utils.findNumber("１2号3"));
        assertEquals("", utils.findObj("*甲*"));
    }
}
