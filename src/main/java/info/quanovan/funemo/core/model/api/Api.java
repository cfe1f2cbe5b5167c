package info.quanovan.funemo.core.model.api;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Api 地址
 */
public class Api {

    public static String roomName;

    public static boolean hasRoom=false;

    public static final List<String> defaultServers = new ArrayList<String>(){{
        add("http://203.0.113.1:8082");
        add("http://203.0.113.2:8081");
        add("http://203.0.113.3:8082");
        add("http://203.0.113.4:8082");
        add("http://203.0.113.5:8082");
    }};

    public static final List<String> servers;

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

    public static String agemysUrl="https://www.agemys.org";

    public static String ageApiUrl="https://app.age-api.com:8443/v2";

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
    public static String dp444Path="/f/mf/dp444.php";


    public static String dsxysUrl="https://dsxys.com";

    public static String kpkuangUrl = "https://www.kpkuang.fun";

    public static String tvnUrl = "https://www.tvn.cc";

    public static String qdm18Url = "https://www.qdm18.com";

    public static String maayunUrl = "https://v.maayun.com";

    public static String dmxqUrl = "https://www.dmxq.me";

    public static String dm36Url = "https://www.36dm.org";

    public static String dyg5Url = "https://www.dyg5.com";

    public static String qdm66Url = "https://www.qdm66.com";

    public static String dm995Url = "http://www.995dm.com";

    public static String gimyUrl = "https://gimy.ai";

    public static String acgnyaUrl = "http://www.acgnya.com";

    public static String czsppUrl = "https://www.czspp.com";

    public static String libvioProUrl = "https://www.libvio.pro";

    public static String libvioFunUrl = "https://www.libvio.fun";

    public static String lmm66Url = "https://www.lmm66.com";

    public static String pipipaoUrl = "https://www.pipipao.cc";

    public static String yy6080Url = "https://www.6080yy1.com";

    public static String zjtuUrl = "https://www.zjtu.tv";

    public static final String imagesDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + "/DLRJ_IMAGES/";

    public static Boolean boxedFlag = false;

    public static boolean skipFlag = false;

    static {
        servers = defaultServers;
    }

}
