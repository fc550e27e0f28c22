package vmax.billy.core;

import com.orm.SugarRecord;

public class ExchangeRate extends SugarRecord  {
    public String currencyCodeFrom;
    public String currencyCodeTo;
    public double exchangeRate;
    public String lastUpdateDate;

    public ExchangeRate() { /* needed by SugarORM */ }

    public ExchangeRate(String currencyCodeFrom, String currencyCodeTo, double exchangeRate, String lastUpdateDate) {
        this.currencyCodeFrom = currencyCodeFrom;
        this.currencyCodeTo = currencyCodeTo;
        this.exchangeRate = exchangeRate;
        this.lastUpdateDate = lastUpdateDate;
    }
}
