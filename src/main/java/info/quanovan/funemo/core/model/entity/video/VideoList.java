/*
 * Holds a total count and one list of brief video entries, with accessors generated by Lombok.
 */
package info.quanovan.funemo.core.model.entity.video;

import java.util.List;
import lombok.Data;

@Data
public class VideoList {
    private int total;
    private List<VideoSections.VideoBrief> videos;
}
