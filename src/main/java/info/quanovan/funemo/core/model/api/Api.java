/*
 * Holds process-wide, mutable static configuration: the backend server list, base URLs of many
 * external video sites, routes built as sub-paths of ApiConstants.SERVER, alias names that reuse
 * those routes, a few boolean switches and the image save directory. Everything is assigned once
 * when the class is first initialized, in declaration order, and the static block at the end binds
 * servers last. After that, callers may reassign any non-final field, and every reader shares the
 * same values. No methods guard access, so callers decide when switches flip and URLs change.
 */
package info.quanovan.funemo.core.model.api;

import android.os.Environment;

import info.quanovan.funemo.mvp.model.url.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Api 地址
 */
public class Api {

    /**
     * Starts as null, like any unassigned static String; nothing here ties it to hasRoom, so the
     * two stay in step only if callers update both.
     */
    public static String roomName;

    public static boolean hasRoom=false;

    /**
     * Double-brace initialization builds an anonymous ArrayList subclass with five entries in
     * insertion order; the reference is final but the list itself stays mutable, and each entry is
     * a scheme, host and port with no trailing slash.
     */
    public static final List<String> defaultServers = new ArrayList<String>(){{
        add("http://203.0.113.1:8082");
        add("http://203.0.113.2:8081");
        add("http://203.0.113.3:8082");
        add("http://203.0.113.4:8082");
        add("http://203.0.113.5:8082");
    }};

    /**
     * Blank final assigned in the static block at the end; that assignment copies the reference,
     * so servers and defaultServers are one list and adding or removing through either name
     * changes both.
     */
    public static final List<String> servers;

    /**
     * External site base URLs carry no trailing slash, so a caller joining a path must supply the
     * leading '/'; like every URL field here it is non-final and can be replaced at runtime.
     */
    public static String rijutvUrl="https://m.rijutv.co";

    public static String reboRijuUrl="https://www.reboriju.com";

    public static String rijulaUrl="https://www.rijula.com";

    public static String dm233Url="http://www.dm233.tv";

    public static String nicotvFunUrl="http://www.nicotv.fun";

    public static String nicotvClubUrl="http://www.nicotv.club";

    public static String riju97Url="https://www.97riju.net";

    public static String imomoeLaUrl="http://m.imomoe.la";

    public static String quqimComUrl="https://m.quqim.com";

    public static String quqimNetUrl="https://m.quqim.net";

    public static String halihali19Url="http://halihali19.com";

    public static String halihali27Url="http://halihali27.com";

    /**
     * Unlike its neighbours this is a route under ApiConstants.SERVER rather than a site host, as
     * are tvnUrl, dm995Url, gimyUrl and acgnyaUrl; the concatenation runs once, at class
     * initialization, with the SERVER value seen then.
     */
    public static String agemysUrl=ApiConstants.SERVER + "/agemys-url";

    /**
     * Has a non-default port and a /v2 path, so relative paths resolved against it land under /v2.
     */
    public static String ageApiUrl="https://app.age-api.com:8443/v2";

    /**
     * Ends in '/#', so anything appended becomes the URL fragment: appending '/detail' yields
     * '...:8443/#/detail', and the part after '#' is not sent to the server in an HTTP request.
     */
    public static String ageSpaUrl="https://web.age-spa.com:8443/#";

    public static String iokzyUrl="http://api.iokzy.com";

    public static String kuhuivUrl="http://m.kuhuiv.com";

    public static String imomoeUrl="http://www.imomoe.la";

    public static String jydm8Url="https://www.jydm8.org";

    public static String zhdy8Url="http://zhdy8.com";

    public static String sbdm6Url="http://v.sbdm6.com";

    public static String bimiacg2Url="http://bimiacg2.net";

    public static String k6dmUrl="https://k6dm.com";

    public static String acgnxUrl="https://share.acgnx.se";

    public static String xfapiUrl="http://share.xfapi.top:88";

    public static String bthahaUrl="https://fal.bthaha.cyou";

    public static String rijuttwUrl="https://www.rijuttw.com";

    public static String edddh1Url="http://www.edddh1.com";

    public static String susouUrl="https://www.susou.tv";
    /**
     * A path beginning with '/', not a full URL; nothing in this class joins it to susouUrl or any
     * other base, so the caller chooses the host it is appended to.
     */
    public static String dp444Path="/f/mf/dp444.php";


    public static String dsxysUrl="https://dsxys.com";

    public static String kpkuangUrl = "https://www.kpkuang.fun";

    public static String tvnUrl = ApiConstants.SERVER + "/tvn-url";

    public static String qdm18Url = "https://www.qdm18.com";

    public static String maayunUrl = "https://v.maayun.com";

    public static String dmxqUrl = "https://www.dmxq.me";

    public static String dm36Url = "https://www.36dm.org";

    public static String dyg5Url = "https://www.dyg5.com";

    public static String qdm66Url = "https://www.qdm66.com";

    public static String dm995Url = ApiConstants.SERVER + "/dm995-url";

    public static String gimyUrl = ApiConstants.SERVER + "/gimy-url";

    public static String acgnyaUrl = ApiConstants.SERVER + "/acgnya-url";

    public static String czsppUrl = "https://www.czspp.com";

    public static String libvioProUrl = "https://www.libvio.pro";

    public static String libvioFunUrl = "https://www.libvio.fun";

    public static String lmm66Url = "https://www.lmm66.com";

    public static String pipipaoUrl = "https://www.pipipao.cc";

    public static String yy6080Url = "https://www.6080yy1.com";

    public static String zjtuUrl = "https://www.zjtu.tv";

    // Each site has its own path prefix under ApiConstants.SERVER; no prefix starts another.
    public static String acgMirrorUrl = ApiConstants.SERVER + "/acg-mirror-url";
    public static String acgUrl = ApiConstants.SERVER + "/acg-url";
    public static String ACTION_API = ApiConstants.SERVER + "/action-api";
    public static String Ajax = ApiConstants.SERVER + "/ajax";
    public static String alexUrl = ApiConstants.SERVER + "/alex-url";
    public static String amUrl = ApiConstants.SERVER + "/am-url";
    public static String animePageUrl = ApiConstants.SERVER + "/anime-page-url";
    public static String apiUrl = ApiConstants.SERVER + "/api-url";
    public static String backupUrl = ApiConstants.SERVER + "/backup-url";
    public static String cardUrl = ApiConstants.SERVER + "/card-url";
    public static String CARTOON_API = ApiConstants.SERVER + "/cartoon-api";
    public static String cfUrl = ApiConstants.SERVER + "/cf-url";
    public static String CHAOQING2_URL = ApiConstants.SERVER + "/chaoqing2-url";
    public static String chineseUrl = ApiConstants.SERVER + "/chinese-url";
    public static String cnxUrl = ApiConstants.SERVER + "/cnx-url";
    public static String contentUrl = ApiConstants.SERVER + "/content-url";
    public static String CorsOrigin = ApiConstants.SERVER + "/cors-origin";
    public static String CorsTarget = ApiConstants.SERVER + "/cors-target";
    public static String CREDIT_API = ApiConstants.SERVER + "/credit-api";
    public static String dataListUrl = ApiConstants.SERVER + "/data-list-url";
    public static String defaultUrl = ApiConstants.SERVER + "/default-url";
    public static String denUrl = ApiConstants.SERVER + "/den-url";
    public static String detailUrl = ApiConstants.SERVER + "/detail-url";
    /**
     * There is no bare '/dilidili-url' route because DILIDILI_URL is an alias of mainUrl further
     * down, so only the -2 and -3 variants get paths of their own; DIMI_URL_3/4 and
     * XIANCHONG_URL_2 work the same way.
     */
    public static String DILIDILI_URL_2 = ApiConstants.SERVER + "/dilidili-url-2";
    public static String DILIDILI_URL_3 = ApiConstants.SERVER + "/dilidili-url-3";
    public static String DILILI_URL = ApiConstants.SERVER + "/dilili-url";
    public static String DIMI_URL_3 = ApiConstants.SERVER + "/dimi-url-3";
    public static String DIMI_URL_4 = ApiConstants.SERVER + "/dimi-url-4";
    public static String dualSiteMirrorUrl = ApiConstants.SERVER + "/dual-site-mirror-url";
    public static String dualSiteUrl = ApiConstants.SERVER + "/dual-site-url";
    public static String EMO_URL = ApiConstants.SERVER + "/emo-url";
    public static String fedListUrl = ApiConstants.SERVER + "/fed-list-url";
    public static String fedMirrorUrl = ApiConstants.SERVER + "/fed-mirror-url";
    public static String fedSiteUrl = ApiConstants.SERVER + "/fed-site-url";
    public static String fedUrl = ApiConstants.SERVER + "/fed-url";
    public static String frameUrl = ApiConstants.SERVER + "/frame-url";
    public static String giveUrl = ApiConstants.SERVER + "/give-url";
    public static String haliUrl = ApiConstants.SERVER + "/hali-url";
    public static String hiUrl = ApiConstants.SERVER + "/hi-url";
    public static String huayuanUrl = ApiConstants.SERVER + "/huayuan-url";
    public static String infoUrl = ApiConstants.SERVER + "/info-url";
    public static String JAPAN_DRAMA_URL = ApiConstants.SERVER + "/japan-drama-url";
    public static String jingfangUrl = ApiConstants.SERVER + "/jingfang-url";
    /**
     * '/jing-url' sits safely beside '/jingfang-url': after '/jing' one has '-' and the other 'f',
     * so neither string starts the other.
     */
    public static String jingUrl = ApiConstants.SERVER + "/jing-url";
    /**
     * Ends in '-1' rather than a bare '/jisu-url', which would be a prefix of '/jisu-url-2' and
     * break the no-prefix rule; kumanUrl, QUMAN_URL and TIANTANG_URL use the same '-1' suffix.
     */
    public static String JISU_URL = ApiConstants.SERVER + "/jisu-url-1";
    public static String JISU_URL_2 = ApiConstants.SERVER + "/jisu-url-2";
    public static String JISU_URL_3 = ApiConstants.SERVER + "/jisu-url-3";
    public static String JISU_URL_4 = ApiConstants.SERVER + "/jisu-url-4";
    public static String JISU_URL_5 = ApiConstants.SERVER + "/jisu-url-5";
    public static String jqUrl = ApiConstants.SERVER + "/jq-url";
    public static String jujiUrl = ApiConstants.SERVER + "/juji-url";
    public static String KUMAN_URL_2 = ApiConstants.SERVER + "/kuman-url-2";
    public static String KUMAN_URL_3 = ApiConstants.SERVER + "/kuman-url-3";
    public static String kumanUrl = ApiConstants.SERVER + "/kuman-url-1";
    public static String laborUrl = ApiConstants.SERVER + "/labor-url";
    public static String lawUrl = ApiConstants.SERVER + "/law-url";
    public static String LEGACY_PREFIX = ApiConstants.SERVER + "/legacy-prefix";
    public static String legalUrl = ApiConstants.SERVER + "/legal-url";
    public static String likeUrl = ApiConstants.SERVER + "/like-url";
    public static String listUrl = ApiConstants.SERVER + "/list-url";
    public static String luUrl = ApiConstants.SERVER + "/lu-url";
    public static String mainUrl = ApiConstants.SERVER + "/main-url";
    public static String mirrorUrl = ApiConstants.SERVER + "/mirror-url";
    public static String moduleUrl = ApiConstants.SERVER + "/module-url";
    public static String myuiUrl = ApiConstants.SERVER + "/myui-url";
    public static String neUrl = ApiConstants.SERVER + "/ne-url";
    public static String okUrl = ApiConstants.SERVER + "/ok-url";
    public static String oscarUrl = ApiConstants.SERVER + "/oscar-url";
    public static String PageHost = ApiConstants.SERVER + "/page-host";
    public static String pangchiUrl = ApiConstants.SERVER + "/pangchi-url";
    public static String PEOPLE_API = ApiConstants.SERVER + "/people-api";
    public static String PEOPLE_ICON_API = ApiConstants.SERVER + "/people-icon-api";
    public static String PEOPLE_LICO_API = ApiConstants.SERVER + "/people-lico-api";
    public static String peoplesUrl = ApiConstants.SERVER + "/peoples-url";
    public static String pgUrl = ApiConstants.SERVER + "/pg-url";
    public static String PlayerHost = ApiConstants.SERVER + "/player-host";
    public static String playerSourceBackupUrl = ApiConstants.SERVER + "/player-source-backup-url";
    public static String playerSourceMirrorUrl = ApiConstants.SERVER + "/player-source-mirror-url";
    public static String playerSourceUrl = ApiConstants.SERVER + "/player-source-url";
    public static String pushUrl = ApiConstants.SERVER + "/push-url";
    public static String qqUrl = ApiConstants.SERVER + "/qq-url";
    public static String QUMAN_URL = ApiConstants.SERVER + "/quman-url-1";
    public static String QUMAN_URL_2 = ApiConstants.SERVER + "/quman-url-2";
    public static String redirectUrl = ApiConstants.SERVER + "/redirect-url";
    public static String RIHAN_TV_URL = ApiConstants.SERVER + "/rihan-tv-url";
    public static String saraUrl = ApiConstants.SERVER + "/sara-url";
    public static String sathUrl = ApiConstants.SERVER + "/sath-url";
    public static String scrollContentUrl = ApiConstants.SERVER + "/scroll-content-url";
    public static String showUrl = ApiConstants.SERVER + "/show-url";
    public static String SINGER_API = ApiConstants.SERVER + "/singer-api";
    public static String siteOneUrl = ApiConstants.SERVER + "/site-one-url";
    public static String siteTwoUrl = ApiConstants.SERVER + "/site-two-url";
    /**
     * '/site-url' diverges from '/site-one-url' and '/site-two-url' right after '/site-', so it
     * prefixes neither.
     */
    public static String siteUrl = ApiConstants.SERVER + "/site-url";
    public static String sortItemUrl = ApiConstants.SERVER + "/sort-item-url";
    public static String stuiUrl = ApiConstants.SERVER + "/stui-url";
    public static String stuiVodMirrorUrl = ApiConstants.SERVER + "/stui-vod-mirror-url";
    public static String stuiVodUrl = ApiConstants.SERVER + "/stui-vod-url";
    public static String thirdSiteUrl = ApiConstants.SERVER + "/third-site-url";
    public static String TIANTANG_URL = ApiConstants.SERVER + "/tiantang-url-1";
    public static String TIANTANG_URL_2 = ApiConstants.SERVER + "/tiantang-url-2";
    public static String unionUrl = ApiConstants.SERVER + "/union-url";
    public static String URL_97 = ApiConstants.SERVER + "/url-97";
    public static String UTILS_API = ApiConstants.SERVER + "/utils-api";
    public static String videoApiUrl = ApiConstants.SERVER + "/video-api-url";
    public static String vipSiteUrl = ApiConstants.SERVER + "/vip-site-url";
    public static String vodListUrl = ApiConstants.SERVER + "/vod-list-url";
    public static String VOICE_API = ApiConstants.SERVER + "/voice-api";
    public static String welfareUrl = ApiConstants.SERVER + "/welfare-url";
    public static String XIANCHONG_URL_2 = ApiConstants.SERVER + "/xianchong-url-2";
    public static String XINGQIU_URL = ApiConstants.SERVER + "/xingqiu-url";
    public static String xingUrl = ApiConstants.SERVER + "/xing-url";
    public static String YINGSHI_URL = ApiConstants.SERVER + "/yingshi-url";

    /**
     * Host numbers are zero-padded to two digits so that '/host-02' is not a prefix of '/host-20',
     * as '/host-2' would be; 01, 08 and 09 are not declared, so the suffix is not a contiguous
     * index.
     */
    public static String host0 = ApiConstants.SERVER + "/host-00";
    public static String host2 = ApiConstants.SERVER + "/host-02";
    public static String host3 = ApiConstants.SERVER + "/host-03";
    public static String host4 = ApiConstants.SERVER + "/host-04";
    public static String host5 = ApiConstants.SERVER + "/host-05";
    public static String host6 = ApiConstants.SERVER + "/host-06";
    public static String host7 = ApiConstants.SERVER + "/host-07";
    public static String host10 = ApiConstants.SERVER + "/host-10";
    public static String host11 = ApiConstants.SERVER + "/host-11";
    public static String host12 = ApiConstants.SERVER + "/host-12";
    public static String host13 = ApiConstants.SERVER + "/host-13";
    public static String host14 = ApiConstants.SERVER + "/host-14";
    public static String host15 = ApiConstants.SERVER + "/host-15";
    public static String host16 = ApiConstants.SERVER + "/host-16";
    public static String host17 = ApiConstants.SERVER + "/host-17";
    public static String host18 = ApiConstants.SERVER + "/host-18";
    public static String host19 = ApiConstants.SERVER + "/host-19";
    public static String host20 = ApiConstants.SERVER + "/host-20";
    public static String host21 = ApiConstants.SERVER + "/host-21";
    public static String host22 = ApiConstants.SERVER + "/host-22";
    public static String host23 = ApiConstants.SERVER + "/host-23";
    public static String host24 = ApiConstants.SERVER + "/host-24";
    public static String host25 = ApiConstants.SERVER + "/host-25";
    public static String host26 = ApiConstants.SERVER + "/host-26";
    public static String host27 = ApiConstants.SERVER + "/host-27";
    public static String host28 = ApiConstants.SERVER + "/host-28";

    // Other names of the sites above; SiteParser.create picks the parser by these prefixes.
    public static String action_api = ACTION_API;
    /**
     * Each alias copies its target's value at class initialization in declaration order, so alias
     * and target start equal, but reassigning the target later leaves the alias holding the old
     * string.
     */
    public static String addedUrl = stuiVodMirrorUrl;
    public static String ankUrl = siteOneUrl;
    public static String BASE_URL = animePageUrl;
    public static String baseUrl = siteTwoUrl;
    public static String BOOK_PREFIX = dualSiteUrl;
    public static String bookUrl = dualSiteUrl;
    public static String caseUrl = siteOneUrl;
    public static String clockUrl = sortItemUrl;
    public static String cnUrl = giveUrl;
    public static String contentSiteUrl = contentUrl;
    public static String countUrl = vodListUrl;
    public static String DILIDILI_URL = mainUrl;
    public static String DIMI_URL = acgUrl;
    public static String DIMI_URL_2 = acgMirrorUrl;
    public static String dramaUrl = siteOneUrl;
    public static String DUAL_BASE_URL = dualSiteUrl;
    public static String FED_BASE_URL = fedSiteUrl;
    public static String haiUrl = scrollContentUrl;
    public static String hajingUrl = acgnyaUrl;
    public static String hhUrl = stuiUrl;
    public static String hjUrl = jujiUrl;
    public static String hoUrl = redirectUrl;
    public static String jfUrl = jingfangUrl;
    public static String joinedUrl = stuiVodMirrorUrl;
    public static String JUMI_URL = vodListUrl;
    public static String keHaiUrl = acgnyaUrl;
    public static String keUrl = scrollContentUrl;
    public static String kiaUrl = jujiUrl;
    /**
     * siteOneUrl is reached through seven names (ankUrl, caseUrl, dramaUrl, kshUrl, parsedSiteUrl,
     * XIANCHONG_URL and xianchonUrl), all holding one string, so matching a URL by value cannot
     * tell which name was meant.
     */
    public static String kshUrl = siteOneUrl;
    public static String KUMAN_URL = kumanUrl;
    public static String kUrl = gimyUrl;
    public static String labourUrl = laborUrl;
    public static String lebrUrl = laborUrl;
    public static String LIBVIO_URL = stuiVodUrl;
    public static String lovelyUrl = gimyUrl;
    public static String loveUrl = stuiVodUrl;
    public static String mtUrl = moduleUrl;
    public static String myuiSiteUrl = myuiUrl;
    /**
     * newHost and oldHost split along stuiVodMirrorUrl and stuiVodUrl; the mirror route also backs
     * addedUrl, joinedUrl, payPrefixUrl and rankBackupUrl, while stuiVodUrl also backs LIBVIO_URL,
     * loveUrl, rankUrl, reloadUrl and stuiPlayUrl.
     */
    public static String newHost = stuiVodMirrorUrl;
    public static String numUrl = fedSiteUrl;
    public static String OK_URL = okUrl;
    public static String oldHost = stuiVodUrl;
    public static String PANCI_URL = pangchiUrl;
    public static String parsedSiteUrl = siteOneUrl;
    public static String payPrefixUrl = stuiVodMirrorUrl;
    public static String payUrl = dualSiteMirrorUrl;
    public static String pfUrl = contentUrl;
    public static String preUrl = jujiUrl;
    public static String pullBaseUrl = scrollContentUrl;
    public static String pullUrl = animePageUrl;
    public static String rankBackupUrl = stuiVodMirrorUrl;
    public static String rankUrl = stuiVodUrl;
    public static String READ_PREFIX = dualSiteMirrorUrl;
    public static String readUrl = dualSiteMirrorUrl;
    public static String reloadUrl = stuiVodUrl;
    public static String roomsUrl = vodListUrl;
    public static String roomUrl = siteTwoUrl;
    public static String SAKURA_URL = dualSiteUrl;
    public static String SAKURA_URL_2 = dualSiteMirrorUrl;
    public static String seriesUrl = vodListUrl;
    public static String SKR_URL = scrollContentUrl;
    public static String SORT_ITEM_URL = sortItemUrl;
    public static String stuiPlayUrl = stuiVodUrl;
    public static String stuiSiteUrl = stuiUrl;
    public static String timeUrl = fedSiteUrl;
    public static String topUrl = dm995Url;
    public static String ulUrl = defaultUrl;
    public static String vodUrl = vodListUrl;
    public static String XIANCHONG_URL = siteOneUrl;
    public static String xianchonUrl = siteOneUrl;
    public static String yhdmUrl = myuiUrl;
    public static String yinghuaAltUrl = dualSiteMirrorUrl;
    public static String yinghuaUrl = dualSiteUrl;

    /**
     * Process-wide switches, all false at class load; they are plain non-volatile statics with no
     * locking, so a write on one thread is guaranteed visible on another only if callers
     * synchronize.
     */
    public static boolean retried = false;
    public static boolean useAltHost = false;
    public static boolean useMirror = false;
    public static boolean useSaraSearch = false;

    /**
     * Computed once at class initialization as the public DCIM directory's path followed by
     * '/DLRJ_IMAGES/'; the trailing slash lets a file name be appended directly, and the directory
     * is only named here, not created.
     */
    public static final String imagesDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + "/DLRJ_IMAGES/";

    /**
     * A boxed Boolean starting at false; unlike skipFlag it can be set to null, and a null read in
     * an if or with '!' is unboxed and throws NullPointerException.
     */
    public static Boolean boxedFlag = false;

    public static boolean skipFlag = false;

    static {
        // Static initializers run in textual order, so this block runs after every field above and
        // defaultServers is already filled when its reference is copied; this is the only
        // assignment servers receives.
        servers = defaultServers;
    }

}
