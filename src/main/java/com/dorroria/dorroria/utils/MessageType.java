/*
 * Holds the string identifiers, one public constant each, that other code compares or sends to
 * tell kinds of message apart; the class has no behaviour of its own. Every value is lowercase,
 * distinct from every other, and contains at most one underscore. The underscore usually joins an
 * action word to the thing it acts on, as in get_subjects or end_ringchallenge. Each field is a
 * static final String set from a literal, so it is a compile-time constant that Java copies into
 * every class referring to it; changing a value needs those classes recompiled too.
 */
package com.dorroria.dorroria.utils;

/**
 * Only static constants live here, so callers refer to them through the class name and no instance
 * is needed.
 */
public class MessageType {

    /**
     * The first four values have no action prefix. Any new value must differ from all existing
     * ones, since two constants sharing a string could not be told apart by equals.
     */
    public static final String LOGIN = "login";
    public static final String SESSIONCLOSED = "session_closed";
    public static final String RECONNECT = "reconnect";
    public static final String REGISTER = "register";
    public static final String UPDATECHATIMAGE = "update_chatimage";
    public static final String UPDATEMONITORACTIVITY = "update_monitoractivity";
    /**
     * Admin variants are separate strings built by appending byadmin to the plain name, not a flag
     * on the plain type, so matching by value treats get_activityhistories and
     * get_activityhistoriesbyadmin as unrelated.
     */
    public static final String GETUSERPROFILEBYADMIN = "get_userprofilebyadmin";
    public static final String GETWALLETBYADMIN = "get_walletbyadmin";
    public static final String GETACTIVITYHISTORIESBYADMIN = "get_activityhistoriesbyadmin";
    public static final String GETGIFTSSEARCH = "get_giftsbysearch";
    public static final String EHCO = "ehco";
    public static final String REGISTERPARENT = "register_parent";
    public static final String UPDATEUSER = "update_user";
    public static final String GETPAWARDS = "get_pawards";
    public static final String UPDATEPAWARDITEMACTIVE = "update_pawarditemactive";
    public static final String GETWALLETACTIVITYSUM = "get_walletactivitysum";
    public static final String GETPARENTS = "get_parents";
    public static final String GETREFEREES = "get_referees";
    public static final String UPDATEREFERBY = "update_referby";
    public static final String UPDATEQUIZDIRTY = "update_quizdirty";
    public static final String GETREFERBYNAME = "get_referbyname";
    public static final String GETSUBJECTS = "get_subjects";
    public static final String GETTOPICS = "get_topics";
    /**
     * Values ending in tmcmember, tmcuserquizs, tmcanswer and tmcquizreport share the tmc tag,
     * placed after the action word.
     */
    public static final String ENROLLTMCMEMBER = "enroll_tmcmember";
    public static final String INVITETMCMEMBER = "invite_tmcmember";
    public static final String GETTMCUSERQUIZS = "get_tmcuserquizs";
    public static final String BEGINDEPOSIT = "begin_deposit";
    public static final String DEPOSITCREDITCARD = "deposit_creditcard";
    /**
     * From here to QUIZSTOLEADERTEAMCHALLENGE, the teamchallenge and ringchallenge strings follow
     * action_family, so begin, end, monitor and the two answer updates appear once per family;
     * keep that shape when adding a step so every string of one family shares the same suffix.
     */
    public static final String ENROLLTEAMCHALLENGE = "enroll_teamchallenge";
    public static final String INVITETEAMCHALLENGE = "invite_teamchallenge";
    public static final String CONFIRMINVITETEAMCHALLENGE = "confirminvite_teamchallenge";
    public static final String ENDTEAMCHALLENGE = "end_teamchallenge";
    public static final String BEGINTEAMCHALLENGE = "begin_teamchallenge";
    public static final String MONITORTEAMCHALLENGE = "monitor_teamchallenge";
    public static final String ROBOTANSWERUPDATETEAMCHALLENGE = "robotanswerupdate_teamchallenge";
    public static final String USERANSWERUPDATETEAMCHALLENGE = "useranswerupdate_teamchallenge";
    public static final String ENROLLRINGCHALLENGE = "enroll_ringchallenge";
    public static final String ENDRINGCHALLENGE = "end_ringchallenge";
    public static final String BEGINRINGCHALLENGE = "begin_ringchallenge";
    public static final String MONITORRINGCHALLENGE = "monitor_ringchallenge";
    public static final String ROBOTANSWERUPDATERINGCHALLENGE = "robotanswerupdate_ringchallenge";
    public static final String USERANSWERUPDATERINGCHALLENGE = "useranswerupdate_ringchallenge";
    public static final String STARTPICKQUIZSTEAMCHALLENGE = "startpickquizs_teamchallenge";
    public static final String QUIZSTOLEADERTEAMCHALLENGE = "quizstoleader_teamchallenge";
    /**
     * starlearning, vflearning and fschallenge reuse the useranswerupdate_ and end_ prefixes of
     * the challenge strings above, each with its own suffix.
     */
    public static final String USERANSWERUPDATESTARLEARNING = "useranswerupdate_starlearning";
    public static final String ENDSTARLEARNING = "end_starlearning";
    public static final String ENDVFLEARNING = "end_vflearning";
    public static final String USERANSWERUPDATEVFLEARNING = "useranswerupdate_vflearning";
    public static final String SUBMITFSCANSWER = "submit_fscanswer";
    public static final String BEGINFSCHALLENGE = "begin_fschallenge";
    public static final String USERANSWERUPDATEFSCHALLENGE = "useranswerupdate_fschallenge";
    public static final String ENDFSCHALLENGE = "end_fschallenge";
    /**
     * This value puts the subject before update, as user_update, wallet_update, deposit_update and
     * tool_update do further down; UPDATEUSER holds update_user, a different string from
     * USERUPDATE's user_update.
     */
    public static final String ACHIEVEUPDATE = "achieve_update";
    public static final String COMPILEACHIEVE = "compile_achieve";
    public static final String GETACTIVITYHISTORIES = "get_activityhistories";
    public static final String GETACHIEVEPLANS = "get_achieveplans";
    public static final String GETSTARLEARNING = "get_starlearning";
    public static final String GETVFLEARNING = "get_vflearning";
    public static final String GETFSCHALLENGE = "get_fschallenge";
    /**
     * Several submit_ values have a matching get_ report for the same tag, such as
     * submit_rscanswer with get_rscquizreport.
     */
    public static final String SUBMITVFLANSWER = "submit_vflanswer";
    public static final String SUBMITSTLANSWER = "submit_stlanswer";
    public static final String GETSTLQUIZREPORT = "get_stlquizreport";
    public static final String GETSTLQUIZREPORTBYADMIN = "get_stlquizreportbyadmin";
    public static final String SUBMITRSCANSWER = "submit_rscanswer";
    public static final String GETRSCQUIZREPORT = "get_rscquizreport";
    public static final String SUBMITTMCANSWER = "submit_tmcanswer";
    public static final String GETTMCQUIZREPORT = "get_tmcquizreport";
    public static final String INVITECONFIRMCONTACT = "invite_confirmcontact";
    public static final String INVITEGROUPCHAT = "invite_groupchat";
    public static final String INVITECONTACT = "invite_contact";
    public static final String INVITEREPLYCONTACT = "invitereply_contact";
    public static final String SEARCHCONTACTS = "search_contacts";
    public static final String DEPOSITFUND = "deposit_fund";
    public static final String GETDAILYPRIZE = "get_dailyprize";
    public static final String GETQUIZSBYPAGE = "get_quizsbypage";
    public static final String GETANAQUIZVIEWBYADMIN = "get_anaquizviewbyadmin";
    public static final String GETANAQUIZVIEW = "get_anaquizview";
    public static final String GETANSWERSREMOVE = "get_answersremove";
    public static final String GETONLINESTAT = "get_onlinestat";
    /**
     * The two chat strings differ only by the word batch inside the part after send_, so compare
     * whole values rather than prefixes.
     */
    public static final String SENDCHATMSG = "send_chatmsg";
    public static final String SENDCHATBATCHMSG = "send_chatbatchmsg";
    public static final String GETSTOREMESSAGE = "get_storemessage";
    public static final String GETTOOLITEMS = "get_toolitems";
    public static final String SAVEPROFILEIMAGE = "save_profileimage";
    public static final String UPLOADIMAGE = "upload_image";
    public static final String REMOVEGIFTFAVORITE = "remove_giftfavorite";
    public static final String ADDGIFTFAVORITE = "add_giftfavorite";
    public static final String ADDMONITORACTIVITY = "add_monitoractivity";
    public static final String GETREWARDSINFO = "get_rewardsinfo";
    public static final String CHECKDISCOUNTTOOL = "check_discounttool";
    public static final String GETGIFTCONTACTINFO = "get_giftcontactinfo";
    public static final String GETGIFTCATEGORIES = "get_giftcategories";
    public static final String GETGIFTPRODUCTS = "get_giftproducts";
    public static final String GETCHALLENGERANK = "get_challengerank";
    public static final String GETFREEGIFTSTATUS = "get_freegiftstatus";
    public static final String GETGIFTCLAIMSINGLE = "get_giftclaimsingle";
    /**
     * Gift strings differ mostly in what follows get_gift or get_gifts (byid, byfavorite,
     * bycategoryid, byproductid, byhot, bysearch), so a check on the get_gift prefix alone would
     * match many of them; compare whole values.
     */
    public static final String CLAIMGIFT = "claim_gift";
    public static final String GETGIFTCLAIMS = "get_giftclaims";
    public static final String GETGIFTCLAIMSBYADMIN = "get_giftclaimsbyadmin";
    public static final String UPDATEGIFTCLAIM = "update_giftclaim";
    public static final String GETGIFTBYID = "get_giftbyid";
    public static final String GETGIFTSBYFAVORITE = "get_giftsbyfavorite";
    public static final String GETGIFTSBYCATEGORYID = "get_giftsbycategoryid";
    public static final String GETGIFTSBYPRODUCTID = "get_giftsbyproductid";
    public static final String GETGIFTSBYHOT = "get_giftsbyhot";
    public static final String UPDATEFNSEARCH = "update_fnsearch";
    public static final String GETAVAILABLEGIFTNUM = "get_availablegiftnum";
    public static final String GETACTNOITCES = "get_actnotices";
    public static final String GETDEPOSITPLANS = "get_depositplans";
    public static final String USERUPDATE = "user_update";
    public static final String WALLETUPDATE = "wallet_update";
    public static final String DEPOSITUPDATE = "deposit_update";
    public static final String FORGETPASSWORD = "forget_password";
    public static final String UPDATEGRADE = "update_grade";
    public static final String TOOLUPDATE = "tool_update";
    public static final String ACTNOTICENOTIFICATION = "actnotice_notification";
    /**
     * WIRE_MSG is the only constant name here containing an underscore; its value, like the rest,
     * is lowercase with one underscore.
     */
    public static final String WIRE_MSG = "wire_msg";

}
