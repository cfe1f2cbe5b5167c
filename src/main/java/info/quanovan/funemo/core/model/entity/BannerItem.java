package info.quanovan.funemo.core.model.entity;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * One banner of the home page. type decides what a click does ("AD", "WXAPP", "TBAD" …); a
 * "TXAD" banner is built on the client and shows the native ad it carries instead of img.
 */
public class BannerItem {
    private String title;
    private String img;
    private String link;
    private String type;
    /**
     * Filled only through setmAdData; it stays null for every banner type but "TXAD".
     */
    private NativeUnifiedADData mAdData;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public NativeUnifiedADData getmAdData() {
        return mAdData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setmAdData(NativeUnifiedADData mAdData) {
        this.mAdData = mAdData;
    }
}
