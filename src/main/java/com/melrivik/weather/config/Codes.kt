package com.melrivik.weather.config

/**
 * 事件、任务、广告位等编码
 */
object Codes {

    /**
     * Several codes share a value, e.g. PAY_SHOW2 and PAY_SHOW are both "5050003", so anything
     * matching on the code cannot tell those events apart.
     */
    object EventCodes {
        var HOME_SHOW = "5010001"
        var CITY_ADD_CLICK = "5010002"
        var WEATHER_SHOW = "5010003"
        var DETAIL_SHOW = "5010004"
        var MENU_CLICK = "5010005"
        var NOTICE_SHOW = "5010007"
        var NOTICE_CLICK = "5010008"
        var NOTICE_CLOSE = "5010009"
        var REWARD_VIDEO_SHOW = "5010008"
        var LOGIN_SUCCESS = "5020001"
        var SPLASH_SHOW = "5030001"
        var SPLASH_CLICK = "5030002"
        var AD_SHOW = "5030004"
        var AD_CLICK = "5030014"
        var REWARD_SHOW = "5030005"
        var REWARD_CLICK = "5030013"
        var PUSH_SHOW = "5030007"
        var PUSH_CLICK = "5030008"
        var SHARE_SHOW = "5030010"
        var SHARE_CLICK = "5030011"
        var SETTING_SHOW = "5030012"
        var CALENDAR_SHOW = "5030015"
        var TASK_SHOW = "5030003"
        var TASK_CLICK = "5030009"
        var COIN_SHOW = "5040001"
        var VIP_SHOW = "5050001"
        var VIP_CLICK = "5050002"
        var PAY_SHOW = "5050003"
        var PAY_CLICK = "5050004"
        var PAY_SHOW2 = "5050003"
        var PAY_CLICK2 = "5050004"
        var PAY_RESULT = "5050005"
        var FEEDBACK_SHOW = "5050012"
        var FEEDBACK_CLICK = "5050013"
        var SEARCH_CLICK = "5010016"
    }

    object TaskCodes{
        /**默认code */
        var defaultTaskCode = "0"
        private const val taskCode1 = "100001"
        private const val taskCode2 = "100002"
        private const val taskCode3 = "100003"
        private const val taskCode4 = "100004"
        private const val taskCode5 = "100005"
        private const val taskCode6 = "100006"
    }

    /**
     * Statuses are strings, not ints: runningState is "1", so comparing it with the Int 1 is never
     * equal.
     */
    object StatusValues{
        var defaultState = "0"
        var runningState = "1"
        var endState = "2"
        var task53 = "53"
        var task54 = "54"
        var task55 = "55"
        var task7 = "7"
        var task8 = "8"
        var task9 = "9"
        var task10 = "10"
        var task18 = "18"
        var task14 = "14"
        var task15 = "15"
        var task16 = "16"
        var task17 = "17"
        var task29 = "29"
        var task30 = "30"
        var task100 = "100"
        var task4 = "4"
        var task5 = "5"
        var task6 = "6"
    }

    object ViewMode{
        var modeOne = 1
        private const val modeTwo = 2
        private const val modeThree = 3
    }

    /**
     * Every id here is different; a new one must differ from the rest too, or two slots would
     * share one id.
     */
    object AdIds{
        var adIdSplash = "200000398"
        var adIdHome = "200000399"
        var adIdDetail = "200000400"
        var adIdFeed = "200000401"
        var adIdBanner = "200000402"
        private const val adIdPop = "200000403"
        var adIdReward = "200000405"
        private const val adIdInterstitial = "200000406"
        var adIdNative = "200000411"
        var adIdCalendar = "200000412"
        var adIdExit = "200000430"
        var adIdTask = "200000429"
        var adIdCoin = "200000586"
        var adIdVip = "200000644"
        var adIdPay = "200000643"
    }

    object AdPlacements{
        var rewardChj = "rewardvideochjl"
        var popDk = "popdk"
        var rewardDk = "rewardvideodk"
        var popDkActi = "popdkacti"
        var rewardvideorealt = "rewardvideorealt"
        var poprealtime = "poprealtime"
        var rewardvideowea = "rewardvideowea"
        var popweather = "popweather"
        var poptask = "poptask"
        private const val bighome = "bighome"
        private const val bigweather = "bigweather"
        var popcheckin = "popcheckin"
        var rewardChannel = "rewardvideoch"
        var rewardTaskFl = "rewardvideotaskfl"
        var flPopup = "popfl"
        var rewardVideoMpFb = "rewardvideompfb"
        var rewardVideoMpLq = "rewardvideomplq"
        var mpPopup = "popmp"
        var xfPopup = "popxf"
        var rewardVideoXf = "rewardvideoxf"
        var checkinJlPopup = "popcheckinjl"
    }

    /**
     * sceneNone is const, so it can be an annotation argument; the var members are read at run
     * time and can be reassigned.
     */
    object Scene{
        const val sceneNone = 0
        private const val sceneA = 1
        var sceneB = 2
        var sceneC = 3
        var sceneD = 4
    }

    object Flag{
        var flag = 1
    }

    /**
     * Off is 0 and toggle holds the on value 1.
     */
    object Toggle{
        const val toggleOff = 0
        var toggle = 1
    }

    /**
     * Tabs are zero-based positions: tabHome is 0 and tabFive is 4, five tabs in all.
     */
    object Tab{
        const val tabHome = 0
        var tabTwo = 1
        var tabThree = 2
        private const val tabFour = 3
        var tabFive = 4
    }

    /**
     * Action names are camelCase, and Kotlin string equality is case-sensitive, so "openurl" does
     * not equal "openUrl".
     */
    object JsAction{
        var actionRequest = "request"
        var actionOpenUrl = "openUrl"
        var actionPlayVideo = "playVideo"
        var actionImgText="imgText"
        var actionClickReport="clickReport"
        var actionShare = "share"
    }

    /**
     * Click types are the strings "1" and "2", not Int values.
     */
    object ClickType{
        private const val clickNone = "0"
        var clickFirst = "1"
        var clickSecond = "2"
    }
}
