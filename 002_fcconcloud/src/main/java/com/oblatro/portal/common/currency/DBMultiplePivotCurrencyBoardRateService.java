package com.oblatro.portal.common.currency;

import com.oblatro.portal.core.util.JetspeedResources;

/**
 * The board rates of the bank group; the bank group is the company the portal settings name in
 * {@code bankgroup.name}.
 */
public final class DBMultiplePivotCurrencyBoardRateService {

    private DBMultiplePivotCurrencyBoardRateService() {
    }

    public static String getBankGroupName() {
        return JetspeedResources.getString("bankgroup.name");
    }
}
