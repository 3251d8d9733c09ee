package com.calterio.weiju.loader;

/**
 * Shared loader constants. InvitationUsageLoader and the other loaders refer to them unqualified.
 * Fields in an interface are implicitly public static final compile-time constants, so their
 * values are inlined into callers: after changing one, every user must be recompiled.
 */
public interface LoaderKeys {

    /************* Loader codes begin *************/
    public final int CODE_3883 = 3883;
    /**
     * Each constant is referenced by its name. Two constants with the same value cannot both
     * appear as case labels in one switch.
     */
    public final int CODE_341 = 341;
    public final int CODE_579 = 579;

    public final int CODE_3884 = 3884;
    public final int CODE_342 = 342;
    public final int CODE_593 = 593;

    public final int CODE_343 = 343;
    public final int CODE_594 = 594;

    public final int CODE_353 = 353;
    public final int CODE_595 = 595;

    public final int CODE_354 = 354;
    public final int CODE_596 = 596;

    public final int CODE_355 = 355;
    public final int CODE_597 = 597;

    public final int CODE_5 = 5;
    public final int CODE_356 = 356;
    public final int CODE_609 = 609;

    public final int CODE_6 = 6;
    public final int CODE_357 = 357;
    public final int CODE_610 = 610;

    public final int CODE_7 = 7;
    public final int CODE_358 = 358;
    public final int CODE_611 = 611;

    public final int CODE_612 = 612;

    public final int CODE_17 = 17;
    public final int CODE_360 = 360;
    public final int CODE_613 = 613;

    public final int CODE_18 = 18;
    public final int CODE_369 = 369;

    public final int CODE_19 = 19;
    public final int CODE_370 = 370;

    public final int CODE_20 = 20;
    public final int CODE_371 = 371;

    public final int CODE_21 = 21;
    public final int CODE_401 = 401;

    public final int CODE_22 = 22;
    public final int CODE_402 = 402;

    public final int CODE_23 = 23;
    public final int CODE_403 = 403;

    public final int CODE_24 = 24;
    public final int CODE_417 = 417;

    public final int CODE_25 = 25;
    public final int CODE_418 = 418;

    public final int CODE_257 = 257;
    public final int CODE_419 = 419;

    public final int CODE_258 = 258;
    public final int CODE_420 = 420;

    public final int CODE_259 = 259;
    public final int CODE_421 = 421;

    public final int CODE_260 = 260;
    public final int CODE_422 = 422;
    public final int CODE_433 = 433;

    public final int CODE_261 = 261;
    public final int CODE_423 = 423;
    public final int CODE_434 = 434;

    public final int CODE_262 = 262;
    public final int CODE_424 = 424;
    public final int CODE_449 = 449;

    public final int CODE_263 = 263;
    public final int CODE_425 = 425;
    public final int CODE_450 = 450;

    public final int CODE_264 = 264;
    public final int CODE_426 = 426;
    public final int CODE_451 = 451;

    public final int CODE_273 = 273;
    public final int CODE_465 = 465;

    public final int CODE_274 = 274;
    public final int CODE_466 = 466;

    public final int CODE_289 = 289;
    public final int CODE_481 = 481;

    public final int CODE_290 = 290;
    public final int CODE_497 = 497;

    public final int CODE_291 = 291;
    public final int CODE_498 = 498;

    public final int CODE_292 = 292;
    public final int CODE_513 = 513;

    public final int CODE_293 = 293;
    public final int CODE_514 = 514;

    public final int CODE_294 = 294;
    public final int CODE_529 = 529;

    public final int CODE_295 = 295;
    public final int CODE_530 = 530;

    public final int CODE_296 = 296;
    public final int CODE_531 = 531;

    public final int CODE_305 = 305;
    public final int CODE_532 = 532;

    public final int CODE_306 = 306;
    public final int CODE_545 = 545;

    public final int CODE_307 = 307;

    public final int CODE_321 = 321;

    public final int CODE_322 = 322;
    public final int CODE_562 = 562;

    public final int CODE_323 = 323;
    public final int CODE_577 = 577;

    public final int CODE_324 = 324;
    public final int CODE_578 = 578;

    public final int CODE_325 = 325;

    public final int CODE_326 = 326;

    public final int CODE_327 = 327;

    public final int CODE_328 = 328;

    public final int CODE_337 = 337;

    public final int CODE_338 = 338;

    public final int CODE_339 = 339;

    public final int CODE_340 = 340;

    public final int CODE_3856 = 3856;
    public final int CODE_3857 = 3857;
    public final int CODE_3858 = 3858;
    public final int CODE_3859 = 3859;
    public final int CODE_3860 = 3860;
    public final int CODE_3862 = 3862;
    public final int CODE_3863 = 3863;
    public final int CODE_3864 = 3864;
    public final int CODE_3865 = 3865;
    public final int CODE_3866 = 3866;
    public final int CODE_3867 = 3867;
    public final int CODE_3868 = 3868;
    public final int CODE_3869 = 3869;
    public final int CODE_3870 = 3870;
    public final int CODE_3871 = 3871;
    public final int CODE_3872 = 3872;
    public final int CODE_3873 = 3873;
    public final int CODE_3874 = 3874;
    public final int CODE_3875 = 3875;
    /**
     * Holds the same value as CODE_3874, so a switch can list only one of the two.
     */
    public final int CODE_3874_B = 3874;
    public final int CODE_3876 = 3876;
    public final int CODE_3877 = 3877;
    public final int CODE_3879 = 3879;
    public final int CODE_3880 = 3880;
    public final int CODE_3881 = 3881;
    public final int CODE_3882 = 3882;
    /************* Loader codes end *************/

    /************* Loader extra data keys begin *************/
    public static final String EXTRA_TIME_START = "extra.time.start";
    /**
     * Bundle keys passed to the loaders. A Bundle keeps one value per key, so two constants with
     * the same string would overwrite each other in the same Bundle. Typed getters return their
     * default when a key is absent, which is why the loaders check containsKey before reading a
     * required key.
     */
    public static final String EXTRA_REPAIR_LIST_STARTIME = "extra.repair.list.startime";

    public static final String EXTRA_TIME_END = "extra.time.end";
    public static final String EXTRA_REPAIR_EVAL_REPAIRID = "extra.repair.eval.repairid";

    public static final String EXTRA_TIME_DAY_OF_MONTH = "extra.time.day_of_month";
    public static final String EXTRA_REPAIR_EVAL_REPAIRSTAR = "extra.repair.eval.repairstar";

    /**
     * When true, InvitationUsageLoader inserts day separators into usageList after the action
     * runs. It defaults to false when absent.
     */
    public static final String EXTRA_GROUP = "extra.group";
    public static final String EXTRA_REPAIR_EVAL_REPAIRCOMMENT = "extra.repair.eval.repaircomment";

    public static final String EXTRA_COUNT = "extra.count";
    public static final String EXTRA_REPAIR_URGE_REPAIRID = "extra.repair.urge.repairid";

    public static final String EXTRA_DEVICE_ID = "extra.device.id";
    public static final String EXTRA_UNLOCK_QRCODE = "extra.unlock.qrcode";

    public static final String EXTRA_POSITION = "extra.position";
    public static final String EXTRA_UNLOCK_SIPNUM = "extra.unlock.sipnum";

    public static final String EXTRA_QRCODE = "extra.qrcode";
    public static final String EXTRA_UNLOCK_COMMUNITYID = "extra.unlock.communityId";

    public static final String EXTRA_QRCODE_ID = "extra.qrcode.id";
    public static final String EXTRA_UNLOCK_APARTMENTID = "extra.unlock.apartmentId";

    public static final String EXTRA_INVITE = "extra.invite";
    public static final String EXTRA_UNLOCK_DEVICE_CODE = "extra.unlock.device.code";

    public static final String EXTRA_MODE_KEY = "extra.mode.key";
    public static final String EXTRA_UNLOCK_GROUP = "extra.unlock.group";

    public static final String EXTRA_MODE_PW = "extra.mode.pw";
    public static final String EXTRA_WIDTH = "extra.width";

    public static final String EXTRA_DEMO_USER = "extra.demo.user";
    public static final String EXTRA_HEIGHT = "extra.height";

    public static final String EXTRA_ACCOUNT_DEMO = "extra.account.demo";

    public static final String EXTRA_ACCOUNT_KEY = "extra.account.key";

    public static final String EXTRA_ACCOUNT_TOKEN = "extra.account.token";

    public static final String EXTRA_ACCOUNT_USERNAME = "extra.account.username";

    public static final String EXTRA_ACCOUNT_NICKNAME = "extra.account.nickname";

    public static final String EXTRA_ACCOUNT_PHONENUM = "extra.account.phonenum";

    public static final String EXTRA_ACCOUNT_EMAIL = "extra.account.email";

    public static final String EXTRA_ACCOUNT_IMGCODE = "extra.account.imgcode";

    public static final String EXTRA_ACCOUNT_MODE_TYPE = "extra.account.mode.type";

    public static final String EXTRA_ACCOUNT_PORTRAIT = "extra.account.portrait";

    public static final String EXTRA_ACCOUNT_PASSWD = "extra.account.passwd";

    public static final String EXTRA_ACCOUNT_SEX = "extra.account.sex";

    public static final String EXTRA_ACCOUNT_WX_GUID = "extra.account.wx.guid";

    public static final String EXTRA_ACCOUNT_WX_NICKNAME = "extra.account.wx.nickname";

    public static final String EXTRA_ACCOUNT_WX_PORTRAIT = "extra.account.wx.portrait";

    public static final String EXTRA_ACCOUNT_WX_SEX = "extra.account.wx.sex";

    public static final String EXTRA_ACCOUNT_QQ_GUID = "extra.account.qq.guid";

    public static final String EXTRA_ACCOUNT_QQ_NICKNAME = "extra.account.qq.nickname";

    public static final String EXTRA_ACCOUNT_QQ_PORTRAIT = "extra.account.qq.portrait";

    public static final String EXTRA_ACCOUNT_QQ_SEX = "extra.account.qq.sex";

    public static final String EXTRA_ACCOUNT_MCODE = "extra.account.mcode";

    public static final String EXTRA_ACCOUNT_OLDPWD = "extra.account.oldpwd";

    public static final String EXTRA_COUNTRY_CODE = "extra.country.code";

    public static final String EXTRA_UUID = "extra.uuid";

    public static final String EXTRA_TOKEN = "extra.token";

    /**
     * Read by ProfileLoader.saveNickname. A null or empty value yields result 514.
     */
    public static final String EXTRA_NICKNAME = "extra.nickname";

    public static final String EXTRA_ISSUETYPE = "extra.issuetype";

    public static final String EXTRA_DESCRIBE = "extra.describe";

    public static final String EXTRA_CONTACT = "extra.contact";

    public static final String EXTRA_PATH = "extra.path";

    public static final String EXTRA_INVITATION_ID = "extra.invitation.id";

    public static final String EXTRA_RES_ID = "extra.res.id";

    public static final String EXTRA_RES_RELOADFROMSERVER = "extra.res.reloadfromserver";

    public static final String EXTRA_OBJECT_BULLETIN = "extra.object.bulletin";

    public static final String EXTRA_OBJECT_RECORD = "extra.object.record";

    public static final String EXTRA_OBJECT_INVITATION_USAGE = "extra.object.invitation.usage";

    public static final String EXTRA_OBJECT_USER = "extra.object.user";

    public static final String EXTRA_OBJECT_CAMERA = "extra.object.camera";

    public static final String EXTRA_OBJECT_FOLDER = "extra.object.folder";

    public static final String EXTRA_OBJECT_BUCKET_ID = "extra.object.bucket_id";

    public static final String EXTRA_TAG = "extra.tag";

    public static final String EXTRA_DVP_STATUS = "extra.dvp.status";

    public static final String EXTRA_VOIP_STATUS = "extra.voip.status";

    public static final String EXTRA_HEARTBEAT_STATUS = "extra.heartbeat.status";

    /**
     * SyncCountLoader requires this key to be present and returns 515 otherwise.
     */
    public static final String EXTRA_SYNC_SERVER = "extra.sync_server";

    public static final String EXTRA_CLICK = "extra.click";

    public static final String EXTRA_IDS = "extra.ids";

    public static final String EXTRA_ID = "extra.id";

    public static final String EXTRA_START = "extra.start";

    public static final String EXTRA_END = "extra.end";

    public static final String EXTRA_LIST = "extra.list";

    public static final String AC_STATUS = "ac.status";

    public static final String AC_MODE = "ac.mode";

    public static final String AC_TEMP = "ac.temp";

    public static final String AC_DIRECTION = "ac.direction";

    public static final String AC_SPEED = "ac.speed";

    public static final String EXTRA_ELEVATOR_ITEM_NAME = "extra.elevator_item_name";

    public static final String EXTRA_ELEVATOR_ITEM_DIRECTION = "extra.elevator_item_direction";

    public static final String EXTRA_ELEVATOR_ITEM_CURFLOOR = "extra.elevator_item_curfloor";

    public static final String EXTRA_MONITOR_IS_INCOMMONUSE = "extra.monitor.is.incommonuse";

    public static final String EXTRA_MONITOR_ID = "extra.monitor.id";

    public static final String EXTRA_MONITOR_VIEW = "extra.monitor.view";

    public static final String EXTRA_MONITOR_SIPNUM = "extra.monitor.sipnum";

    public static final String EXTRA_MONITOR_SNAPURL = "extra.monitor.snapurl";

    public static final String EXTRA_WAVE_RES_DEVID = "extra.wave.res.devid";

    public static final String EXTRA_REPAIR_SUBMIT_TYPE = "extra.repair.submit.type";

    public static final String EXTRA_REPAIR_SUBMIT_DESCRIPTION = "extra.repair.submit.description";

    public static final String EXTRA_REPAIR_SUBMIT_PHONE = "extra.repair.submit.phone";

    public static final String EXTRA_REPAIR_SUBMIT_ADDR = "extra.repair.submit.addr";

    public static final String EXTRA_REPAIR_SUBMIT_PICS = "extra.repair.submit.pics";

    public static final String EXTRA_OFFSET = "extra.offset";

    /**
     * InvitationUsageLoader passes this to the server as the page position and also matches it
     * against local usage ids.
     */
    public static final String EXTRA_CURSOR = "extra.cursor";

    public static final String EXTRA_BEGIN_ID = "extra.begin.id";

    /**
     * For the fetch action, 0 means read around the cursor instead of reading a fixed id range.
     */
    public static final String EXTRA_END_ID = "extra.end.id";

    public static final String EXTRA_LIMIT = "extra.limit";

    /**
     * Seeds the day used by usage grouping. It defaults to 0 when absent.
     */
    public static final String EXTRA_TIME = "extra.time";

    public static final String EXTRA_REPAIR_QUERY_ID = "extra.repair.query.id";
    public static final String EXTRA_REPAIR_QUERY_SERIAL = "extra.repair.query.serial";

    // 维修记录列表时使用.
    public static final String EXTRA_REPAIR_LIST_CURSOR = "extra.repair.list.cursor";
    /**
     * Used by the repair record list.
     */
    public static final String EXTRA_REPAIR_LIST_MAXLINE = "extra.repair.list.maxline";

    /************* Loader extra data keys end *************/

    /************* Loader actions begin *************/
    public static final int ACTION_REFRESH_USAGES = 1;
    /**
     * Dispatch values. Actions handled by the same loader must differ, because duplicate case
     * labels do not compile.
     */
    public static final int ACTION_FETCH_USAGES = 2;
    public static final int ACTION_LOAD_USAGES_BY_TIME = 3;
    public static final int ACTION_DELETE_INVITATION = 4;
    public static final int ACTION_SYNC_COUNTS = 16;
    public static final int ACTION_LOAD_USAGE_RANGE = 359;

    /**
     * Handled by ProfileLoader.dispatch.
     */
    public static final int ACTION_SAVE_NICKNAME = 385;
    public static final int ACTION_LOAD_NICKNAME = 386;
    public static final int ACTION_ACK_SYNC = 387;
    public static final int ACTION_ACK_DELETE = 388;
    public static final int ACTION_CLEAR_CACHE = 389;
    
    /************* Loader actions end *************/

}
