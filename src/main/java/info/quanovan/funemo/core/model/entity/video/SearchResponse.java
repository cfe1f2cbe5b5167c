/*
 * Models a search reply made of a code and a data block that holds the query conditions, totals
 * and catalog videos. Lombok @Data generates the accessors.
 */
package info.quanovan.funemo.core.model.entity.video;

import java.util.List;
import lombok.Data;

@Data
public class SearchResponse {
    private int code;
    private SearchData data;

    @Data
    public static class SearchData {
        private SearchParams conditions;
        private int total;
        private int totalPage;
        private List<CatalogResponse.CatalogVideo> videos;


    }

    @Data
    public class SearchParams {
        private String page;
        private String query;

        // Falls back to the first page when the value is not a number
        public int getPage() {
            // parseInt also throws on null, so a missing page gives 1 as well, while "3" gives 3.
            try {
                return Integer.parseInt(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }
    }

}
