/*
 * Collects the app's shared constant values: server endpoint URLs, request parameter keys,
 * notification status codes, file type labels and one notification message text. Every URL in Apis
 * is a fixed path appended to one base address taken from WebAccess.BASE_URL, so all the listed
 * calls go to the same server. Most fields are public static but not final, so any code can
 * reassign them at runtime; only those marked final are fixed. The email pattern and the lastpage
 * counter sit at the top level beside these groups.
 */
package com.fenratec.salestrendz.api;

/**
 * <h>Constants</h>
 * <p></p>
 * <h>Constants</h> contains all the constant values
 * which are used by the application.
 */
public class Constants {
    /**
     * Copied from WebAccess.BASE_URL when Constants is initialized. Each Apis string is
     * concatenated once, when Apis is first initialized, so once those strings exist they do not
     * follow any later change to this field or to WebAccess.BASE_URL.
     */
    private static String BASE_URL = com.fenratec.salestrendz.Web.WebAccess.BASE_URL;


    /**
     * Public, mutable and shared by the whole process; it starts at 0, any class may change it,
     * and nothing here synchronizes access to it.
     */
    public static int lastpage =0;

    public static final String EMAIL_REGEX = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";


    /**
     * Each endpoint is the base address with a path appended by plain concatenation. None of the
     * paths starts with a slash, so the base must end with a separator for the joined URLs to be
     * valid.
     */
    public static class Apis {
        /**
         * Same value as the base address, with no path added.
         */
        public static String GET_BASE_URL = BASE_URL;
        public static String LOGIN = BASE_URL + "login";
        public static String CHANGE_PASSWORD = BASE_URL + "changepassword";
        public static String FORGOT_PASSWORD = BASE_URL + "forgot_passsword";
        public static String OFFENDER_LIST = BASE_URL + "offender_lists";
        public static String ADD_UPDATE_VICTIMS = BASE_URL + "add_update_victims";
        public static String GET_OFFENDER_INFO = BASE_URL + "get_offender_info";
        public static String GET_DAY_SCHEDULE = BASE_URL + "get_day_schedules";
        public static String GET_OFFENDER_BREACH = BASE_URL + "get_offender_breach";
        public static String DAY_SCHEDULE_AUTHENTICATION = BASE_URL + "schedules_authenticate";
        public static String BREACHES_AUTHENTICATION = BASE_URL + "breaches_authenticate";
        public static String CREATE_RESTRICTED_AREA = BASE_URL + "createrestrictedarea";
        public static String GET_RESTRICTED_AREA = BASE_URL + "get_restricted_area";
        public static String GET_OFFENDER_MEDIA = BASE_URL + "get_offender_media_file";
        public static String REQUEST_IMAGES = BASE_URL + "request_images";
        public static String GET_NOTIFICATION_OFFICER = BASE_URL + "get_notification_officer";
        public static String CHAT_WITH_OFFICER = BASE_URL + "chats_with_officer";
        public static String SCHEDULE_CHAT = BASE_URL + "schedule_chats";
        public static String BRECHES_CHAT = BASE_URL + "breaches_chat";
        public static String GET_BREACHES_CHAT = BASE_URL + "get_breaches_chat";
        public static String CHAT_READ_STATUS = BASE_URL + "chat_read_status";
        public static String GET_ALL_CHAT = BASE_URL + "get_chat_officer";
        public static String GET_SCHEDULE_CHAT = BASE_URL + "get_schedule_chat";
        public static String GET_SMS = BASE_URL + "get_sms_recoreds";
        public static String SYNC_SMS  = BASE_URL + "sync_sms";
        public static String AUTH_TIME  = BASE_URL + "authenticat_time";
        public static String GET_AUTH_TIME =  BASE_URL + "get_authenticat_time";
        public static String OFFENDER_CALL_RECORDING_STATUS = BASE_URL + "offender_recording_status";
        public static String OFFENDER_VOICE_RECORDING_STATUS = BASE_URL + "offender_voive_recording_status";
        public static String OFFENDER_LIVE_LOCATION = BASE_URL + "get_live_location";
        public static String REQUEST_OFFENDER_LIVE_LOCATION = BASE_URL + "request_live_location";
        public static String DELETE_OFFENDER_PROFILE = BASE_URL + "delete_offender_profile";
        public static String GET_BATTERY_STATUS = BASE_URL + "get_battey_status";
        public static String CHECK_USER_VALID = BASE_URL + "check_user_valid";
        public static String DELETE_RESTRICTED_AREA = BASE_URL + "restricted_area_delete";
        public static String GET_ADDITIONAL_FIELDS = BASE_URL + "get_additional_fields";
        public static String GET_ALL_AUTHENTICATION = BASE_URL + "get_all_authentication";
        public static String REQUEST_AUTHENTICATION = BASE_URL + "request_authentication";
    }

    /**
     * Request parameter names, sent exactly as written, so each must match the name the server
     * expects.
     */
    public static class Params {
        public static String EMAIL_ADDRESS = "email_address";
        public static String DEVICE_TOKEN = "device_token";
        public static String MAC_ID = "mac_id";
        public static String TYPE = "type";
        /**
         * Holds the same key as TYPE, so both set the same request field, and a map keyed by them
         * keeps only one of the two values.
         */
        public static String OFFENDER_TYPE = "type";
        public static String PASSWORD = "password";
        public static String ROLE_ID = "role_id";
        public static String NAME = "name";
        public static String USERNAME = "username";
        public static String EMAIL = "email";
        public static String MOBILE_NUMBER = "m_number";
        public static String ADDRESS = "address";
        public static String RELATION = "relations";
        public static String STATUS = "status";
        public static String ID = "id";
        public static String AREA_NAME = "areaname";
        public static String RADIUS = "radius";
        /**
         * Short coordinate keys; chat messages use the separate latitude and longitude keys
         * further down.
         */
        public static String LONGITUDE = "log";
        public static String LATITUDE = "lat";
        public static String DAY_SCHEDULE_ID = "day_schedules_id";
        public static String BREACHES_ID = "breaches_id";
        public static String RESTRICTED_AREA_ID = "rarea_id";
        public static String FILE_TYPE = "file_type";
        public static String USER_ID = "user_id";
        public static String DAY_SCHEDULE_AUTH = "auth_appore";
        public static String USER_TYPE = "user_type";
        public static String OFFENDER_ID = "offender_id";
        public static String OFFICER_ID = "officer_id";
        /**
         * Unlike most keys here this one is final and cannot be reassigned; the same holds for the
         * chat type and message type values below.
         */
        public static final String USER = "user";
        public static String MESSAGE = "message";
        public static String CHAT_TYPE = "chat_type";
        public static final String CHAT_TYPE_NORMAL = "normal_chat";
        public static  String MESSAGE_TYPE = "messageType";
        public static final String MESSAGE_TYPE_TEXT = "text_message";
        public static final String MESSAGE_TYPE_IMAGE = "image_message";
        public static final String MESSAGE_TYPE_LOCATION = "location_message";
        public static String CHAT_ID = "chat_id";
        public static String CHAT_LATITUDE = "latitude";
        public static String CHAT_LONGITUDE = "longitude";
        public static String CONFIRM_PASSWORD = "NewPassword_confirmation";
        public static String NEWPASSWORD = "NewPassword";
        public static String OLDPASSWORD = "OldPassword";
        public static String FILE_NAME = "file_name";
        public static String DAY_SCHEDULE_AUTH_CHAT = "auth_chat_status";
        public static String ACTIVITIES = "activities";
        public static String LOCATION_TYPE = "location_type";
        public static String PAGE = "page";
        public static String AUTH_TIME = "auth_time";
        public static String CALL_RECORDING_STATUS = "recording_status";
        public static String VOICE_RECORDING_STATUS = "voice_recording_status";
        public static String CURRENT_LAT = "current_lat";
        public static String CURRENT_LONG = "current_longt";
        public static String OFFENDER_USER_ID = "offender_user_id";
        public static String SENDER_ID = "sender_id";
    }

    /**
     * Status codes are grouped by hundreds: each request code is followed by its success code at
     * +1 and its failure code at +2. For example, the voice recording codes are 200, 201 and 202.
     */
    public static class NotificationsStatus {
        public static final int CAPTURE_IMAGE = 100;
        public static final int CAPTURE_IMAGE_SUCCESS = 101;
        public static final int CAPTURE_IMAGE_FAIL = 102;
        public static final int RECORD_VOICE = 200;
        public static final int RECORD_VOICE_SUCCESS = 201;
        public static final int RECORD_VOICE_FAIL = 202;
    }

    public static class FileType {
        public static String IMAGE = "image";
        public static String VOICE_RECORDING = "voice_recording";
        public static String CALL_RECORDING = "call_recording";
    }

    /**
     * Fixed text for an authentication request notification. It is a mutable static, so
     * reassigning it changes every later use.
     */
    public static class notificationMessage {
       public static String request_authentication_message = "Request for authentication" ;
    }
}
