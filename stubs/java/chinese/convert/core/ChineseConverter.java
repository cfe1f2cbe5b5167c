// Stand-in for the Traditional-to-Simplified Chinese converter (chinese.convert.core.ChineseConverter): hands on to opencc4j.
package chinese.convert.core;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    private static final ChineseConverter INSTANCE = new ChineseConverter();

    public static ChineseConverter getInstance() {
        return INSTANCE;
    }

    public String convert(String text) {
        return ZhConverterUtil.toSimple(text);
    }
}
