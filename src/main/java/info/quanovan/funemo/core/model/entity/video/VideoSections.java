/*
 * Groups brief video entries into latest and recommended lists. Each VideoBrief holds capitalized
 * string fields, and Lombok generates their accessors.
 */
package info.quanovan.funemo.core.model.entity.video;

import java.util.List;
import lombok.Data;

@Data
public class VideoSections {
    private List<VideoBrief> latest;
    private List<VideoBrief> recommend;

    @Data
    public static class VideoBrief {
        private String AID;
        private String Href;
        private String NewTitle;
        private String PicSmall;
        private String Title;
    }
}
