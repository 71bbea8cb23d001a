/*
 * Wraps a native CA/DRM library behind static methods for PlayReady, Novel and VeriMatrix setup.
 * The static initializer loads the curl library and then the OttCaInterface library, and records
 * in loaded whether the second load succeeded. Each public method checks that flag before calling
 * its native counterpart; if the load failed, it returns -1 or the "not support" string instead of
 * calling into native code. Some methods check their argument object first, so bad input gives -1
 * even when the library is loaded.
 */
package com.huawei.ca;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;
import com.huawei.playerinterface.entity.DrmCertReq;

import java.nio.charset.Charset;

/**
 * 提供外部接口调用类
 */
public final class OTTCA
{
    /**
     * LOG TAG.
     */
    static final String TAG = "HAPlayer_ottca";
    
    /**
     * OTTCA 本地库名字
     */
    static final String LIBOTTCA = "OttCaInterface";
    
    /**
     * 是否加载成功.
     */
    private static boolean loaded = false;
    
    //参数类型
    /**
     * 文件所在的Server
     */
    public static final int NOVEL_PARAM_SERVER = 0;
    
    /**
     * buff
     */
    public static final int NOVEL_PARAM_DATA = 1;
    
    /**
     * 请求Acquire License  header
     */
    public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;
    
    /**
     * 请求Acquire License CDATA
     */
    public static final int PLAYREADY_REQ_LICENSE_CDATA = 1;
    
    /**
     * 申请LICENSE HTTP服务器URL
     */
    public static final int PLAYREADY_LICENSE_SERVER_URL = 2;
    
    /**
     * 白名单
     */
    public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;
    
    // 0:首次播放，始终升高码率；1:根据网速下调码率；2：禁止码率升高；3：不能播放。
    /**
     * 首次播放，始终升高码率
     */
    public static final int NORMAL_PLAY = 0;
    
    /**
     * 根据网速下调码率
     */
    public static final int DROP_BITRATE = 1;
    
    /**
     * 禁止码率升高
     */
    public static final int BAN_OUT_DISPLAY = 2;
    
    /**
     * 不能播放
     */
    public static final int PLAY_ERROR = 3;
    
    //PlayReady parameter key
    /**
     * hdcp_enabled key
     */
    private static final String HDCP = "hdcp_enabled";
    
    /**
     * cit_digital_enable key
     */
    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
    
    /**
     * best_effort_enabled key
     */
    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";
    
    /**
     * anti_mirroring_enable key
     */
    private static final String ANTI_MIRRORING = "anti_mirroring_enabled";
    
    /**
     * Native entry points, meant to be reached only through the public wrappers below. Calling one
     * when the library did not load throws UnsatisfiedLinkError, which is why each wrapper checks
     * loaded first.
     */
    protected native static String nativeGetOTTCAVer();
    
    protected native static void nativeSetDrmPara(int drmParaKey, String drmParaValue);
    
    protected native static int nativeRegNovel();
    
    protected native static int nativeSetNovelPara(int paraKey, byte[] buffer, short bufferSize);
    
    protected native static int nativeUnReg();
    
    protected native static int nativeRegVmx(String server, String certificateDir, String companyName,
            String deviceId);
    
    protected native static int nativeGetRootLicense(String appName, String xmlFilePath,
            String companyName, String fileName);
    
    protected native static int nativeJoinDomain(String url, String domain, String account);
    
    protected native static int nativeLeaveDomain(String url, String domain, String account);
    
    protected native static int nativeGetLicense(String license);
    
    protected native static int nativeSetPrDevCertReqPara(String newUrl, String xmlFilePath, String appName,
            String fileName, String token, String domain);
    
    /**
     * Private so the class is never instantiated; every entry point is static.
     */
    private OTTCA()
    {
        
    }
    
    /**
     * The dependency library is loaded before OttCaInterface so the native interface can resolve
     * it. This call is not guarded, so a missing curl library throws from class initialization and
     * loaded is never set. The result of loadLib alone decides loaded.
     */
    static
    {
        //加载依赖库
        System.loadLibrary("curl");
        PlayerLog.i(TAG, "OTTCA begin load static code.");
        loaded = LoadLibExceptionManager.loadLib(LIBOTTCA);
        PlayerLog.i(TAG, "load libraryOttCaInterface,loaded =" + loaded);
    }
    
    /**
     * 读取OTTCA版本号
     * @return OTTCA版本号
     */
    public static String getVer()
    {
        
        // Without the library there is no version to read, so a fixed marker string is returned
        // instead of calling into native code.
        if (!loaded)
        {
            return "not support";
        }
        return nativeGetOTTCAVer();
    }
    
    /**
     * 设置Drm参数
     * @param key Drm参数key
     * @param value Drm参数value
     * @return 是否设置成功
     */
    public static int playReadySetPara(int key, String value)
    {
        
        // Returns 0 whenever the library is loaded, including when value is null and nothing is
        // passed on. The native setter returns nothing, so 0 only means the call was made.
        if (!loaded)
        {
            PlayerLog.w(TAG, "SetPlayReadyPara fail (load lib fail)");
            return -1;
        }
        if (null != value)
        {
            nativeSetDrmPara(key, value);
        }
        return 0;
    }
    
    /**
     * 注册或注销Novel
     *
     * @param stop
     *            int 大于0时注册，否则注销
     * @return int 执行是否成功，0成功
     */
    public static int registNovel(int stop)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "registNovel fail (load lib fail)");
            return -1;
        }
        // The argument only selects the direction: registNovel(1) calls nativeRegNovel, while
        // registNovel(0) or registNovel(-5) calls nativeUnReg.
        if (stop <= 0)
        {
            return nativeUnReg();
        }
        return nativeRegNovel();
    }
    
    /**
     * 设置emm&&ecm
     *
     * @param bin
     *            byte[]
     * @return int 执行是否成功，0成功
     */
    public static int setNovelData(byte[] bin)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "setNovelData fail (load lib fail)");
            return -1;
        }
        // The buffer is passed under the NOVEL_PARAM_DATA key with its length narrowed to short.
        // bin must be non-null or reading its length throws NullPointerException.
        return nativeSetNovelPara(NOVEL_PARAM_DATA, bin, (short)bin.length);
    }
    
    /**
     * 设置novel server
     *
     * @param server
     *            String 的UTF-8
     * @return int 执行是否成功，0成功
     */
    public static int setNovelServer(String server)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "setNovelServer fail (load lib fail)");
            return -1;
        }
        
        // The server string is encoded as UTF-8 bytes, so the length passed is a byte count, not a
        // character count. For example, "a.b" gives 3 bytes. A null server throws
        // NullPointerException here.
        byte[] bSever = server.getBytes(Charset.forName("UTF-8"));
        return nativeSetNovelPara(NOVEL_PARAM_SERVER, bSever, (short)bSever.length);
    }
    
    /**
     * 设置处理license证书的参数
     *
     * @param param
     *            DrmCertReq
     * @return int
     */
    public static int setPrDevCertReqParam(DrmCertReq param)
    {
        
        // param is dereferenced for logging before any check, so a null argument throws rather
        // than returning -1.
        PlayerLog.i(TAG, "setPrDevCertReqParam");
        PlayerLog.d(TAG, "setPrDevCertReqParam :" + param.toString());
        // Validity is checked before the load state, so an invalid request returns -1 even when
        // the library is loaded. The six fields are then passed to the native call in the same
        // order as its signature.
        if (true == param.isValid())
        {
            if (!loaded)
            {
                PlayerLog.e(TAG, "setPrDevCertReqParam fail ca loaded fail");
                return -1;
            }
            return nativeSetPrDevCertReqPara(param.getNewUrl(),
                    param.getXmlFilePath(),
                    param.getAppName(),
                    param.getFileName(),
                    param.getToken(),
                    param.getDomain());
        }
        else
        {
            return -1;
        }
        
    }
    
    /**
     * 注册veriMatrix信息
     *
     * @param info
     *            VeriMatrixCaInfo
     * @return int
     */
    public static int vmxRegister(VeriMatrixCaInfo info)
    {
        
        PlayerLog.i(TAG, "vmxRegister para, server:" + info.toString());
        // The VeriMatrix info is checked for empty fields before the load state. Either failure
        // returns -1 and is logged at error level.
        if (info.hasEmptyValue())
        {
            PlayerLog.e(TAG, "vmxRegister fail para err");
            return -1;
        }
        if (!loaded)
        {
            PlayerLog.e(TAG, "vmxRegister fail ca loaded fail");
            return -1;
        }
        return nativeRegVmx(info.getServer(),
                info.getStorePath(),
                info.getCompanyName(),
                info.getDeviceId());
        
    }
    
    /**
     * 获得根License
     * @param server String
     * @param storePath String
     * @param fileName String
     * @param fileData String
     * @return int
     */
    public static int playReadyGetRootLicense(String server, String storePath, String fileName,
            String fileData)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "getRootLicense fail (load lib fail)");
            return -1;
        }
        // The four strings are passed on by position, in the order the native method declares its
        // parameters.
        return nativeGetRootLicense(server, storePath, fileName, fileData);
        
    }
    
    /**
     * 功能描述：程序加入域分组
     * @param server
     *            域接口
     * @param fileData
     *            域名
     * @param account
     *            域名用户账号
     * @return int 成功返0，失败返非0 addDomain
     */
    public static int playReadyJoinDomain(String server, String fileData, String account)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "joinDomain fail (load lib fail)");
            return -1;
        }
        // Returns the native result unchanged; -1 comes from here only when the library is not
        // loaded.
        return nativeJoinDomain(server, fileData, account);
    }
    
    /**
     * 功能描述：程序退出域分组(正常退出该盒子)
     * @param server
     *            域接口
     * @param fileData
     *            域名
     * @param account
     *            域名用户账号
     * @return int 成功返0，失败返非0 removeDomain
     */
    public static int playReadyLeaveDomain(String server, String fileData, String account)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "leaveDomain fail (load lib fail)");
            return -1;
        }
        // Mirrors playReadyJoinDomain and forwards the same three arguments, but to the native
        // leave call.
        return nativeLeaveDomain(server, fileData, account);
    }
    
    /**
     * 功能描述：获取许可证
     * @param challenge
     *            Challenge message
     * @return int 成功返0，失败返非0
     */
    public static int playReadyGetLicense(String challenge)
    {
        
        if (!loaded)
        {
            PlayerLog.w(TAG, "playReadyGetLicense fail (load lib fail)");
            return -1;
        }
        // The challenge string is forwarded as the native license argument, and the native status
        // is returned unchanged.
        return nativeGetLicense(challenge);
    }
    
}
