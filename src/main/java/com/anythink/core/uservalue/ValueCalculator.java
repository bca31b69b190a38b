/*
 * Works out a user value score for a scene type. It takes that type's rule object from the ad
 * config's extra JSON, or the built-in default rule when none is found. From the rule it builds a
 * label and a query text out of fixed string tables and the rule's parallel arrays, then asks the
 * StatEstimator to evaluate them. The estimate's first value is returned only if its second value
 * is positive and meets the rule's optional threshold; otherwise INVALID_VALUE is returned.
 */
package com.anythink.core.uservalue;

import android.support.v4.media.j;
import android.text.TextUtils;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.common.device.StringUtils;

import codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户价值计算器。
 * <p>
 * 按配置中当前场景 type 对应的规则拼接描述文本，交由估值器计算，
 * 并按配置中的阈值做达标校验。规则缺失时使用内置 buildDefaultConfig() 兜底。
 */
public final class ValueCalculator {

    /** 未命中或无效时的默认返回值 */
    public static final double INVALID_VALUE = -1d;

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Supplied by the constructor and called once per calculate.
     */
    private final StatEstimator estimator;

    /** 按规则中的类型编号取用的名称 */
    private static final String[] typeNames = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /** 比较操作符，按规则中的编号取用 */
    private static final String[] operators = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /** 多条件之间的连接词，按规则中的编号取用 */
    private static final String[] connectors = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /** 后缀项，按规则中的编号取用 */
    private static final String[] suffixes = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public ValueCalculator(StatEstimator estimator) {
        this.estimator = estimator;
    }

    /**
     * 按场景规则计算用户价值分数。
     *
     * @param type 场景类型
     * @param requestId     拼入条件描述的标识
     * @return 价值评分；未达标或异常时返回 INVALID_VALUE
     */
    public final double calculate(int type, String requestId) {
        // A null config is allowed; it leads to the default rule below.
        AdConfig adConfig = android.support.v4.media.e_2.c(j.d());
        // 取到的配置对象
        JSONObject extraJson = null;
        try {
            // The rule is the sub-object keyed by the type as a decimal string. Any null along the
            // way falls back to the default.
            JSONObject typeConfig = adConfig != null && (extraJson = adConfig.getExtraJson()) != null ? extraJson.optJSONObject(String.valueOf(type)) : null;

            if (typeConfig == null) {
                // 如果从配置中没有解析到typeConfig，就给一个兜底方案
                typeConfig = buildDefaultConfig();
            }
            String formulaDesc = "";
            // getInt and getString throw when their keys are missing, and the outer catch then
            // returns INVALID_VALUE.
            int typeIndex = typeConfig.getInt(StringDecoder.decode("", ""));
            // An out-of-range index leaves the label prefix empty instead of failing.
            if (typeIndex >= 0 && typeIndex < typeNames.length) {
                formulaDesc = typeNames[typeIndex];
            }

            String unit = typeConfig.getString(StringDecoder.decode("", ""));
            String conditionText = "";
            JSONArray dimension = typeConfig.optJSONArray(StringDecoder.decode("", ""));
            JSONArray compares = typeConfig.optJSONArray(StringDecoder.decode("", ""));
            JSONArray contents = typeConfig.optJSONArray(StringDecoder.decode("", ""));
            JSONArray interval = typeConfig.optJSONArray(StringDecoder.decode("", ""));

            try {
                // The dimension, compares and contents arrays are read in parallel by index, and
                // all three must be present.
                if (dimension != null && compares != null && contents != null && dimension.length() > 0) {
                    StringBuilder cb = new StringBuilder();
                    for (int i = 0; i < dimension.length(); i++) {
                        String dim = dimension.getString(i);
                        // A compares or contents array shorter than dimension throws here, and the
                        // catch below drops the whole condition text.
                        int cmp = compares.getInt(i);
                        String content = contents.getString(i);
                        // The compare value indexes operators, so an index outside 0–5 also
                        // discards the condition text.
                        cb.append(dim).append(operators[cmp]);
                        // Digit-only contents and contents with the given prefix are appended as
                        // they are; everything else is wrapped in the two delimiter strings.
                        if (StringUtils.isDigitsOnly(content)) {
                            cb.append(content);
                        } else if (content.startsWith(StringDecoder.decode("", ""))) {
                            cb.append(content);
                        } else {
                            cb.append(StringDecoder.decode("", ""))
                                    .append(content)
                                    .append(StringDecoder.decode("", ""));
                        }
                        // A connector goes only between items and only where interval has an
                        // entry. For example, two dimensions with interval [1] give item0,
                        // connectors[1], item1, each separated by spaces; without interval the
                        // items run together.
                        if (i != dimension.length() - 1 && interval != null && i < interval.length()) {
                            int relIdx = interval.getInt(i);
                            cb.append(" ").append(connectors[relIdx]).append(" ");
                        }
                    }
                    conditionText = StringDecoder.decode("", "") + cb;
                }
            } catch (Exception e) {
                StringDecoder.decode("", "");
                e.getMessage();
                // A malformed condition list yields no condition text at all instead of a partial
                // one.
                conditionText = "";
            }

            String suffix = "";
            try {
                String evt = typeConfig.optString(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(evt)) {
                    suffix += StringDecoder.decode("", "") + evt;
                }
                // A value of -1 or a missing value adds no suffix item. An index other than 0 or 1
                // throws, which keeps only the part built so far.
                int eu = typeConfig.optInt(StringDecoder.decode("", ""), -1);
                if (eu != -1) {
                    suffix += " " + suffixes[eu];
                }
            } catch (Exception e) {
                StringDecoder.decode("", "");
                e.getMessage();
            }
            String thresholdText = "";
            // isNull is true both for a missing key and for an explicit JSON null.
            if (!typeConfig.isNull(StringDecoder.decode("", ""))) {
                int count = typeConfig.optInt(StringDecoder.decode("", ""));
                // Zero or negative counts add no threshold text.
                if (count > 0) {
                    thresholdText = StringDecoder.decode("", "") + count;
                }
            }
            // Joins condition text plus request id, then suffix, then threshold text, with single
            // spaces and only between non-empty parts.
            StringBuilder formula = new StringBuilder();
            if (!TextUtils.isEmpty(conditionText)) {
                formula.append(conditionText).append(" ").append(StringDecoder.decode("", ""))
                        .append(StringDecoder.decode("", ""))
                        .append(StringDecoder.decode("", ""))
                        .append(StringDecoder.decode("", ""))
                        .append(requestId)
                        .append(StringDecoder.decode("", ""));
            }
            if (!TextUtils.isEmpty(suffix)) {
                if (formula.length() > 0) {
                    formula.append(" ");
                }
                formula.append(suffix);
            }
            if (!TextUtils.isEmpty(thresholdText)) {
                if (formula.length() > 0) {
                    formula.append(" ");
                }
                formula.append(thresholdText);
            }
            String formulaDescExtra = formula.toString();
            // 拼接描述文本后交由估值器计算：r[0] 为结果值，r[1] 用于阈值校验
            String unitText = new StringBuilder(StringDecoder.decode("", "")).append(unit).append(StringDecoder.decode("", "")).toString();
            // The query is the wrapped unit text followed by the formula when there is one, then
            // wrapped again.
            String queryText = !TextUtils.isEmpty(formulaDescExtra) ? unitText + " " + formulaDescExtra : unitText;
            queryText = new StringBuilder(StringDecoder.decode("", "")).append(queryText).append(StringDecoder.decode("", "")).toString();
            String labelText = formulaDesc + StringDecoder.decode("", "") + unit + StringDecoder.decode("", "");
            // The estimator must return at least two values; a shorter or null array throws and
            // ends in INVALID_VALUE.
            double[] r = estimator.estimate(new String[]{labelText, StringDecoder.decode("", "")}, queryText);
            // A non-positive second value always rejects the result.
            if (r[1] > 0d) {
                // With no threshold configured, any positive second value accepts the first.
                if(typeConfig.isNull(StringDecoder.decode("", ""))){
                    return r[0];
                }
                // optInt gives 0 for a non-numeric value, so such a threshold accepts any positive
                // second value.
                int probThreshold = typeConfig.optInt(StringDecoder.decode("", ""));
                if (r[1] >= probThreshold) {
                    return r[0];
                }
            }
            return INVALID_VALUE;
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.getMessage();
        }
        // Reached when reading the rule or calling the estimator throws.
        return INVALID_VALUE;
    }

    /**
     * 构建内置的默认规则配置，配置缺失时兜底使用。
     *
     * @return 默认的 type 配置 JSON
     */
    private static JSONObject buildDefaultConfig() {
        // A fresh object on each call, so callers cannot change a shared default.
        JSONObject config = new JSONObject();
        // Index into typeNames for the default rule's label.
        int typeIndex = 2;
        try {
            config.put(StringDecoder.decode("", ""), typeIndex);
            config.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            JSONArray dimension = new JSONArray();
            dimension.put(StringDecoder.decode("", ""));
            config.put(StringDecoder.decode("", ""), dimension);
            JSONArray compares = new JSONArray();
            // The default rule has one condition, using operator index 0.
            compares.put(0);
            config.put(StringDecoder.decode("", ""), compares);
            JSONArray contents = new JSONArray();
            contents.put(StringDecoder.decode("", ""));
            config.put(StringDecoder.decode("", ""), contents);
            config.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            config.put(StringDecoder.decode("", ""), 0);
            // If a put throws, the partly built rule is still returned, and calculate then fails
            // on a missing key and returns INVALID_VALUE.
            config.put(StringDecoder.decode("", ""), 3);
        } catch (JSONException e) {
            e.getMessage();
        }
        return config;
    }
}
