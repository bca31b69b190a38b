/*
 * Picks bid prices from an ad candidate by its level and fills placeholder tokens in the win and
 * lose notice URL templates carried by a bid response. getPrice and getSettledPrice choose a
 * candidate value by level and turn non-positive results into zero. The two URL builders replace
 * the price token through formatPrice and then apply substitutions that depend on the response's
 * result code, such as currency or a bid-result number. getBidResult and getDisplayResult share
 * one branch order, which the lose builder also repeats inline. addRate and interpolate are small
 * price arithmetic helpers.
 */
package com.anythink.core.notice;

import android.text.TextUtils;

import codec.StringDecoder;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.common.config2.BidContext;
import com.anythink.core.common.config2.BidOffer;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.BidResponse;

public class NoticeUrlBuilder {

    public static String TAG;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "a";
    }

    /**
     * Level 2 takes the origin revenue and levels 3, 4, 5 and 8 take the discount value; level 1
     * and any other level leave the price at 0.
     */
    public static double getPrice(AdCandidate adCandidate) {
        double price = 0.0;
        int adSourceLevel = adCandidate.getLevel();
        switch (adSourceLevel) {
            case 1:
                break;
            case 2:
                price = adCandidate.getOriginRevenueValue();
                break;
            case 3:
            case 4:
            case 5:
            case 8:
                price = adCandidate.getDiscountValue();
                break;
        }
        // NaN also fails this test, so the caller never gets a negative or NaN price.
        if (price > 0) {
            return price;
        } else {
            return 0.0d;
        }
    }

    /**
     * Unlike getPrice, this has a side effect: for level 1 with network firm 22 it reads the
     * revenue and then marks it as sent on the candidate, so repeated calls repeat that marking.
     * Level 1 with any other firm yields 0. Level 2 uses revenue and levels 3, 4, 5 and 8 use the
     * floor value.
     */
    public static double getSettledPrice(AdCandidate adCandidate) {
        double price = 0.0;
        int adSourceLevel = adCandidate.getLevel();
        switch (adSourceLevel) {
            case 1:
                int networkFirmId = adCandidate.getNetworkFirmId();
                if (networkFirmId == 22) {
                    price = adCandidate.getRevenueValue();
                    StringDecoder.decode("",
                            "");
                    StringDecoder.decode("", "");
                    adCandidate.markRevenueSent();
                }
                break;
            case 2:
                price = adCandidate.getRevenueValue();
                break;
            case 3:
            case 4:
            case 5:
            case 8:
                price = adCandidate.getFloorValue();
                break;
        }
        if (price > 0) {
            return price;
        } else {
            return 0.0d;
        }
    }

    /**
     * Returns null when the response has no win template. The price token is replaced for every
     * result code. Code 28 also fills the origin price token, and code 66 fills the currency token
     * from the context, or an empty string when none is set. Because formatPrice rounds for code
     * 28, a price of 1.6 is written as "2".
     */
    public static String buildWinNoticeUrl(BidResponse response, BidContext context, double originPrice, double price) {
        String url = response.winNoticeUrl;
        if (TextUtils.isEmpty(url)) {
            StringDecoder.decode("",
                    "");
            return null;
        }
        int resultCode = response.resultCode;
        url = url.replace(StringDecoder.decode("", ""),
                formatPrice(response, price));
        switch (resultCode) {
            case 28:
                url = url.replace(StringDecoder.decode("", ""),
                        formatPrice(response, originPrice));
                break;
            case 66:
                String currency = context.getCurrencyCode();
                if (!TextUtils.isEmpty(currency)) {
                    url = url.replace(StringDecoder.decode("", ""), currency);
                } else {
                    url = url.replace(StringDecoder.decode("", ""), "");
                }
                break;
        }

        android.support.v4.media.a_2.o("UZmbrI2cpremzVyDbIbHoMZXnJicgQ==", "1268638b4a0cbfe7b734ba64d0525784",
                "O1Klqp+aodBU2JnRgtTUq8uamFTX06JuhA==", "1268638b4a0cbfe7b734ba64d0525784",
                "O1KcoaSUpIKryp6D0NXZoMWcU6nUzXBU", "1268638b4a0cbfe7b734ba64d0525784");
        return url;
    }

    /**
     * Returns null when there is no lose template. The price and ecpm tokens are replaced first,
     * and String.replace throws NullPointerException for a null replacement, so ecpm must not be
     * null.
     */
    public static String buildLoseNoticeUrl(BidResponse response, BidOffer offer, int adSourceLevel, boolean isHb, double price, String ecpm) {
        String url = response.loseNoticeUrl;
        if (TextUtils.isEmpty(url)) {
            StringDecoder.decode("",
                    "");
            return null;
        }

        int resultCode = response.resultCode;
        url = url
                .replace(StringDecoder.decode("", ""),
                        formatPrice(response, price))
                .replace(StringDecoder.decode("", ""), ecpm);

        // For code 8 the number matches getBidResult with resultCode 8. Level 8 gives 4 when isHb
        // is set and 1 otherwise, levels 67 and 35 give 3, and any other level gives 2; for
        // example, level 35 writes "3".
        switch (resultCode) {
            case 8:
                int ret = 0;
                if (adSourceLevel == resultCode) {
                    ret = isHb ? 4 : 1;
                } else if (adSourceLevel == 67 || adSourceLevel == 35) {
                    ret = 3;
                } else {
                    ret = 2;
                }
                url = url.replace(StringDecoder.decode("", ""),
                        String.valueOf(ret));
                break;
            case 29:
                url = url.replace(StringDecoder.decode("", ""),
                        StringDecoder.decode(resultCode == adSourceLevel ? "" : "", ""));
                break;
            // Result codes without their own case still clear the token, so an unfilled
            // placeholder does not stay in the URL.
            default:
                url = url.replace(StringDecoder.decode("", ""), "");
                break;
        }

        // Code 6 writes the USD currency constant, while code 66 takes the offer's currency, or an
        // empty string when it has none.
        if (resultCode == 6) {
            url = url.replace(StringDecoder.decode("", ""),
                    ATAdConst.CURRENCY.USD.toString());
        }

        if (resultCode == 66) {
            String currency = offer.getCurrency();
            if (!TextUtils.isEmpty(currency)) {
                url = url.replace(StringDecoder.decode("", ""), currency);
            } else {
                url = url.replace(StringDecoder.decode("", ""), "");
            }
        }

        android.support.v4.media.a_2.o("UZmbrIKiq9WJ05yPgnCFmcubU53Gm1Y=", "1268638b4a0cbfe7b734ba64d0525784",
                "O1Klqp+aodBUzZ/W1YbTptaglpmC1qignlA=", "1268638b4a0cbfe7b734ba64d0525784",
                "O1KcoaSUpIKg0KPWgtTUq8uamFTX06JuhA==", "1268638b4a0cbfe7b734ba64d0525784");
        return url;
    }

    /**
     * The equality test comes first, so when level and result code are both 35, the result is 2 or
     * 1, not 3. Levels 67 and 35 give 3 only when they differ from resultCode, and anything else
     * gives 4.
     */
    public static int getDisplayResult(boolean isHb, int adSourceLevel, int resultCode) {
        if (adSourceLevel == resultCode) {
            return isHb ? 2 : 1;
        } else if (adSourceLevel == 67 || adSourceLevel == 35) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Same branch order as getDisplayResult but with the numbers 4 or 1, 3 and 2.
     */
    public static int getBidResult(boolean isHb, int adSourceLevel, int resultCode) {
        if (adSourceLevel == resultCode) {
            return isHb ? 4 : 1;
        } else if (adSourceLevel == 67 || adSourceLevel == 35) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Levels 3, 1 and 4 each return a fixed string whatever hasResult is. Only the other levels
     * choose between two strings by hasResult.
     */
    public static String getResultCode(boolean hasResult, int adSourceLevel) {
        if (adSourceLevel == 3) {
            return StringDecoder.decode("", "");
        } else if (adSourceLevel == 1) {
            return StringDecoder.decode("", "");
        } else if (adSourceLevel == 4) {
            return StringDecoder.decode("", "");
        } else if (hasResult) {
            return StringDecoder.decode("", "");
        } else {
            return StringDecoder.decode("", "");
        }
    }

    /**
     * The checks run in order: level 3 wins over any network firm. Firms 8, 29, 34 and 59 then
     * have their own rules. Only after those do level 1, level 5 and hasResult decide.
     */
    public static String getNetworkResultCode(boolean hasResult, int adSourceLevel, int networkFirmId) {
        if (adSourceLevel == 3) {
            return StringDecoder.decode("", "");
        }
        if (networkFirmId == 8) {
            if (adSourceLevel == 1) {
                return StringDecoder.decode("", "");
            }
            return StringDecoder.decode("", "");
        }
        if (networkFirmId == 29) {
            if (adSourceLevel == 1) {
                return StringDecoder.decode("", "");
            }
            return StringDecoder.decode("", "");
        }
        if (networkFirmId == 34) {
            String suffix = StringDecoder.decode("", "");
            // For firm 34, level 2 gets its own string and every other level gets the suffix
            // decoded above.
            return adSourceLevel == 2 ? StringDecoder.decode("", "") : suffix;
        }
        if (networkFirmId == 59) {
            return StringDecoder.decode("", "");
        }
        if (adSourceLevel == 1) {
            return StringDecoder.decode("", "");
        }
        if (adSourceLevel == 5) {
            return StringDecoder.decode("", "");
        }
        if (hasResult) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    /**
     * Only the value 2 selects the alternate string; every other value keeps the default.
     */
    private static String getTypeSuffix(int hbEnable) {
        String ret = StringDecoder.decode("", "");
        switch (hbEnable) {
            case 2:
                ret = StringDecoder.decode("", "");
                break;
        }
        return ret;
    }

    /**
     * Codes 8 and 28 round half up to a whole number, so 2.5 becomes "3". Other codes keep the
     * double form, so 2.0 stays "2.0".
     */
    public static String formatPrice(BidResponse bidResponse, double price) {
        if (bidResponse.resultCode == 8 || bidResponse.resultCode == 28) {
            return String.valueOf((int) Math.round(price));
        }
        return String.valueOf(price);
    }

    /**
     * Adds the rate as a fraction of the price: price 10 with rate 0.2 gives about 12.0. A zero or
     * negative rate returns the price unchanged.
     */
    public static double addRate(double price, double mediumRate) {
        if (mediumRate > 0) {
            return price + price * mediumRate;
        } else {
            return price;
        }
    }

    /**
     * Moves from mediumRate toward price by the fraction originRate: price 10, mediumRate 4 and
     * originRate 0.5 give 7, and originRate 1 gives the price itself. A non-positive originRate
     * returns mediumRate.
     */
    public static double interpolate(double price, double mediumRate, double originRate) {
        if (originRate > 0) {
            return mediumRate + (price - mediumRate) * originRate;
        } else {
            return mediumRate;
        }
    }
}
