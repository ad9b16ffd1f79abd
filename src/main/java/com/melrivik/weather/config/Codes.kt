package com.melrivik.weather.config

/**
 * 事件、任务、广告位等编码
 */
object Constants {

    /**
     * Several codes share a value, e.g. payShow2 and payShow are both "5050003", so anything
     * matching on the code cannot tell those events apart.
     */
    object EventCodes {
        var homeShow = "5010001"
        var cityAddClick = "5010002"
        var weatherShow = "5010003"
        var detailShow = "5010004"
        var menuClick = "5010005"
        var noticeShow = "5010007"
        var noticeClick = "5010008"
        var noticeClose = "5010009"
        var rewardVideoShow = "5010008"
        var loginSuccess = "5020001"
        var splashShow = "5030001"
        var splashClick = "5030002"
        var adShow = "5030004"
        var adClick = "5030014"
        var rewardShow = "5030005"
        var rewardClick = "5030013"
        var pushShow = "5030007"
        var pushClick = "5030008"
        var shareShow = "5030010"
        var shareClick = "5030011"
        var settingShow = "5030012"
        var calendarShow = "5030015"
        var taskShow = "5030003"
        var taskClick = "5030009"
        var coinShow = "5040001"
        var vipShow = "5050001"
        var vipClick = "5050002"
        var payShow = "5050003"
        var payClick = "5050004"
        var payShow2 = "5050003"
        var payClick2 = "5050004"
        var recordPageShow = "5050004"
        var payResult = "5050005"
        var feedbackShow = "5050012"
        var feedbackClick = "5050013"
        var searchClick = "5010016"
    }

    object TaskCodes{
        /**默认code */
        var defaultCode = "0"
        private const val taskCode1 = "100001"
        private const val taskCode2 = "100002"
        private const val taskCode3 = "100003"
        private const val taskCode4 = "100004"
        private const val taskCode5 = "100005"
        private const val taskCode6 = "100006"
    }

    /**
     * Statuses are strings, not ints: stateRunning is "1", so comparing it with the Int 1 is never
     * equal.
     */
    object StatusValues{
        var stateIdle = "0"
        var stateRunning = "1"
        var stateDone = "2"
        var type53 = "53"
        var type54 = "54"
        var type55 = "55"
        var type7 = "7"
        var type8 = "8"
        var type9 = "9"
        var type10 = "10"
        var type18 = "18"
        var type14 = "14"
        var type15 = "15"
        var type16 = "16"
        var type17 = "17"
        var type29 = "29"
        var type30 = "30"
        var type100 = "100"
        var type4 = "4"
        var type5 = "5"
        var type6 = "6"
    }

    object ViewMode{
        var mode = 1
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
        var dkActPopup = "popdkacti"
        var rewardvideorealt = "rewardvideorealt"
        var poprealtime = "poprealtime"
        var rewardvideowea = "rewardvideowea"
        var popweather = "popweather"
        var poptask = "poptask"
        private const val bighome = "bighome"
        private const val bigweather = "bigweather"
        var checkinPopup = "popcheckin"
        var rewardChannel = "rewardvideoch"
        var rewardTaskFl = "rewardvideotaskfl"
        var flPopup = "popfl"
        var rewardMpFb = "rewardvideompfb"
        var rewardMpLq = "rewardvideomplq"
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
     * 登录方式, stored under AppConfig.userTypeKey: 1 after a phone login, 2 after a WeChat login.
     */
    object UserType{
        var TabTwo = 1
        var TabThree = 2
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
