package com.meltarex.malacat;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131099681;
        public static final int colorBlue = 2131099698;
        public static final int colorGreen = 2131099699;
        public static final int colorGrey = 2131099700;
        public static final int colorLightGrey = 2131099701;
        public static final int colorLightRed = 2131099702;
        public static final int colorRed = 2131099703;
        public static final int colorSearchGrey = 2131099704;
        public static final int colorText = 2131099705;
        public static final int colorTransparent = 2131099706;
        public static final int colorViewGrey = 2131099707;
        public static final int colorWhite = 2131099708;
        public static final int purple_200 = 2131100301;
        public static final int purple_500 = 2131100302;
        public static final int purple_700 = 2131100303;
        public static final int teal_200 = 2131100316;
        public static final int teal_700 = 2131100317;
        public static final int white = 2131100321;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_brand = 2131230842;
        public static final int blue_rounded_view = 2131230843;
        public static final int blue_transparent_rounded_view = 2131230844;
        public static final int bottom_navigation_background = 2131230845;
        public static final int bottom_navigation_color_selector = 2131230846;
        public static final int chat_receive_bg = 2131230856;
        public static final int chat_sent_bg = 2131230857;
        public static final int corners_border_view = 2131230877;
        public static final int green_rounded_button = 2131231134;
        public static final int grey_rounded_view = 2131231135;
        public static final int ic_back = 2131231137;
        public static final int ic_basket = 2131231139;
        public static final int ic_calculator = 2131231140;
        public static final int ic_chat = 2131231141;
        public static final int ic_dashboard = 2131231145;
        public static final int ic_favorite = 2131231146;
        public static final int ic_home = 2131231147;
        public static final int ic_launcher_background = 2131231149;
        public static final int ic_launcher_foreground = 2131231150;
        public static final int ic_next = 2131231158;
        public static final int ic_profile = 2131231159;
        public static final int ic_search = 2131231160;
        public static final int linear_gradient = 2131231162;
        public static final int main_rounded_button = 2131231174;
        public static final int red_rounded_view = 2131231235;
    }

    public static final class font {
        private font() {
        }

        public static final int fira_sans = 2131296256;
        public static final int fira_sans_bold = 2131296257;
        public static final int fira_sans_medium = 2131296258;
    }

    public static final class id {
        private id() {
        }

        public static final int addItem = 2131361930;
        public static final int addressLayout = 2131361931;
        public static final int addressTextView = 2131361932;
        public static final int alertTextView = 2131361935;
        public static final int animationCart = 2131361943;
        public static final int arrowImageView = 2131361947;
        public static final int backButton = 2131361955;
        public static final int backgroundImageView = 2131361956;
        public static final int banSupportButton = 2131361957;
        public static final int bottomInputLayout = 2131361965;
        public static final int bottom_navigation = 2131361966;
        public static final int brandImageView = 2131361971;
        public static final int brandSearch = 2131361972;
        public static final int brandTextView = 2131361973;
        public static final int brandiItems = 2131361974;
        public static final int btnAddCart = 2131361980;
        public static final int btnContact = 2131361981;
        public static final int btnMore = 2131361982;
        public static final int btnMoreInfo = 2131361983;
        public static final int btnRegister = 2131361984;
        public static final int button = 2131361985;
        public static final int buttonsLayer = 2131361987;
        public static final int calculateButton = 2131361989;
        public static final int calculatorOption = 2131361990;
        public static final int cardView = 2131361993;
        public static final int carsOption = 2131361996;
        public static final int cartImage = 2131361997;
        public static final int cartLayout = 2131361998;
        public static final int chatOption = 2131362007;
        public static final int checkCart = 2131362008;
        public static final int codeSearch = 2131362019;
        public static final int constraintLayout = 2131362024;
        public static final int constraintLayout2 = 2131362025;
        public static final int constraintLayout3 = 2131362026;
        public static final int contactLayout = 2131362027;
        public static final int contactsImage = 2131362028;
        public static final int contactsLayout = 2131362029;
        public static final int countLayout = 2131362037;
        public static final int countSwitcher = 2131362038;
        public static final int countTextView = 2131362039;
        public static final int countryPicker = 2131362042;
        public static final int currencyButton = 2131362044;
        public static final int deleteButton = 2131362056;
        public static final int deleteLayout = 2131362057;
        public static final int deleteProfileTextView = 2131362058;
        public static final int descriptionEditText = 2131362061;
        public static final int descriptionLayout = 2131362062;
        public static final int descriptionTextView = 2131362063;
        public static final int differenceMetalRateTextView = 2131362070;
        public static final int dobTextView = 2131362078;
        public static final int documentTextView = 2131362079;
        public static final int editAddressTextView = 2131362093;
        public static final int editDobTextView = 2131362094;
        public static final int editDocumentTextView = 2131362095;
        public static final int editEmailTextView = 2131362096;
        public static final int editGenderTextView = 2131362097;
        public static final int editGreetingsTextView = 2131362098;
        public static final int editNameTextView = 2131362099;
        public static final int editPhoneTextView = 2131362100;
        public static final int editProfileImageView = 2131362101;
        public static final int edit_text = 2131362104;
        public static final int emailEditText = 2131362106;
        public static final int emailLayout = 2131362107;
        public static final int emailTextView = 2131362108;
        public static final int emptyChatCatalogButton = 2131362110;
        public static final int emptyChatTextView = 2131362111;
        public static final int emptyImageView = 2131362112;
        public static final int emptyTextView = 2131362113;
        public static final int etName = 2131362118;
        public static final int etPassword = 2131362119;
        public static final int etPhone = 2131362120;
        public static final int exitImage = 2131362121;
        public static final int exitLayout = 2131362122;
        public static final int favoriteImage = 2131362128;
        public static final int favoriteLayout = 2131362129;
        public static final int favoriteOption = 2131362130;
        public static final int forgotPassword = 2131362144;
        public static final int fragmentContainer = 2131362145;
        public static final int goToPremium = 2131362152;
        public static final int greetingsTextView = 2131362156;
        public static final int guidelineRate = 2131362160;
        public static final int headerLayout = 2131362162;
        public static final int hideShowPassword = 2131362164;
        public static final int homeOption = 2131362168;
        public static final int imageView = 2131362179;
        public static final int imageView2 = 2131362180;
        public static final int imageView3 = 2131362181;
        public static final int imageView4 = 2131362182;
        public static final int img = 2131362185;
        public static final int include = 2131362189;
        public static final int includeHeader = 2131362190;
        public static final int infoImage = 2131362194;
        public static final int infoLayout = 2131362195;
        public static final int itemDetailsLayout = 2131362199;
        public static final int itemPhoto = 2131362200;
        public static final int itemRef = 2131362201;
        public static final int itemSearch = 2131362202;
        public static final int itemTitle = 2131362203;
        public static final int itemTotal = 2131362204;
        public static final int ivBack = 2131362206;
        public static final int ivBrand = 2131362207;
        public static final int ivCar = 2131362208;
        public static final int ivCarBrand = 2131362209;
        public static final int ivCatalyst = 2131362210;
        public static final int ivImage = 2131362211;
        public static final int ivPhoto = 2131362212;
        public static final int ivProfilePic = 2131362213;
        public static final int kgButton = 2131362216;
        public static final int layoutAddRemove = 2131362219;
        public static final int lbButton = 2131362220;
        public static final int linearLayout = 2131362228;
        public static final int linearLayout2 = 2131362229;
        public static final int linearLayout3 = 2131362230;
        public static final int linearLayout4 = 2131362231;
        public static final int metalImageView = 2131362264;
        public static final int metalRateTextView = 2131362265;
        public static final int metalTextView = 2131362266;
        public static final int myProfileLayout = 2131362301;
        public static final int nameEditText = 2131362302;
        public static final int nameLayout = 2131362303;
        public static final int nextButton = 2131362314;
        public static final int notificationsImage = 2131362323;
        public static final int notificationsLayout = 2131362324;
        public static final int notificationsSettingsTextView = 2131362325;
        public static final int numberLayout = 2131362326;
        public static final int numberTextView = 2131362327;
        public static final int opc1 = 2131362333;
        public static final int palladiumButton = 2131362338;
        public static final int palladiumLayout = 2131362339;
        public static final int palladiumSelectionTextView = 2131362340;
        public static final int palladiumTextView = 2131362341;
        public static final int palladiumTextViewRate = 2131362342;
        public static final int passwordEditText = 2131362348;
        public static final int passwordLayout = 2131362349;
        public static final int pdEditText = 2131362353;
        public static final int pdLayout = 2131362354;
        public static final int pdTextView = 2131362355;
        public static final int phoneEditText = 2131362358;
        public static final int phoneLayout = 2131362359;
        public static final int phoneTextView = 2131362360;
        public static final int platinaButton = 2131362362;
        public static final int platinaSelectionTextView = 2131362363;
        public static final int platinumLayout = 2131362364;
        public static final int platinumTextView = 2131362365;
        public static final int platinumTextViewRate = 2131362366;
        public static final int privacyImage = 2131362371;
        public static final int privacyLayout = 2131362372;
        public static final int privacyTextView = 2131362373;
        public static final int profileImage = 2131362374;
        public static final int profileImageView = 2131362375;
        public static final int ptEditText = 2131362378;
        public static final int ptLayout = 2131362379;
        public static final int ptTextView = 2131362380;
        public static final int rateTextView = 2131362382;
        public static final int registerAccount = 2131362386;
        public static final int removeItem = 2131362387;
        public static final int restrictMessage = 2131362390;
        public static final int resultLayout = 2131362391;
        public static final int rhEditText = 2131362394;
        public static final int rhLayout = 2131362395;
        public static final int rhTextView = 2131362396;
        public static final int rhodiumButton = 2131362397;
        public static final int rhodiumLayout = 2131362398;
        public static final int rhodiumSelectionTextView = 2131362399;
        public static final int rhodiumTextView = 2131362400;
        public static final int rhodiumTextViewRate = 2131362401;
        public static final int rlItem = 2131362407;
        public static final int rlReceive = 2131362408;
        public static final int rlSearch = 2131362409;
        public static final int rlSent = 2131362410;
        public static final int rlUnseenCount = 2131362411;
        public static final int rvBrands = 2131362416;
        public static final int rvCart = 2131362417;
        public static final int rvChat = 2131362418;
        public static final int rvChats = 2131362419;
        public static final int rvImages = 2131362420;
        public static final int rvItems = 2131362421;
        public static final int rvList = 2131362422;
        public static final int searchLayout = 2131362433;
        public static final int searchTextView = 2131362434;
        public static final int sellTextView = 2131362462;
        public static final int settingsProfileImageView = 2131362463;
        public static final int showTextLayout = 2131362469;
        public static final int showTextSwitcher = 2131362470;
        public static final int socialLayout = 2131362480;
        public static final int soundLayout = 2131362482;
        public static final int soundSwitcher = 2131362483;
        public static final int soundTextView = 2131362484;
        public static final int subTitleTextView = 2131362506;
        public static final int subscriptionButton = 2131362509;
        public static final int swManager = 2131362511;
        public static final int swipeAndTotalLayout = 2131362512;
        public static final int swipeImageView = 2131362513;
        public static final int temrsImage = 2131362528;
        public static final int termsLayout = 2131362529;
        public static final int time_view = 2131362553;
        public static final int titleTextView = 2131362556;
        public static final int toolBarTitle = 2131362559;
        public static final int topInputLayout = 2131362561;
        public static final int topLayout = 2131362562;
        public static final int topRecyclerView = 2131362564;
        public static final int tosTextView = 2131362565;
        public static final int tvBrand = 2131362575;
        public static final int tvCarBrand = 2131362576;
        public static final int tvCode = 2131362577;
        public static final int tvCost = 2131362578;
        public static final int tvCount = 2131362579;
        public static final int tvMake = 2131362580;
        public static final int tvMessage = 2131362581;
        public static final int tvMsgReceive = 2131362582;
        public static final int tvMsgSent = 2131362583;
        public static final int tvName = 2131362584;
        public static final int tvReceiveTime = 2131362585;
        public static final int tvRef = 2131362586;
        public static final int tvSentTime = 2131362587;
        public static final int tvTime = 2131362588;
        public static final int tvTitle = 2131362589;
        public static final int tvTotal = 2131362590;
        public static final int tvWeight = 2131362591;
        public static final int vibrationLayout = 2131362599;
        public static final int vibrationSwitcher = 2131362600;
        public static final int viewDivider = 2131362601;
        public static final int webView = 2131362610;
        public static final int weightEditText = 2131362611;
        public static final int weightLayout = 2131362612;
        public static final int weightTextView = 2131362613;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_about = 2131558428;
        public static final int activity_auth = 2131558429;
        public static final int activity_ban = 2131558430;
        public static final int activity_chat = 2131558431;
        public static final int activity_delete_profile = 2131558432;
        public static final int activity_launch = 2131558433;
        public static final int activity_main = 2131558434;
        public static final int activity_messages = 2131558435;
        public static final int activity_more_info = 2131558436;
        public static final int activity_notification_settings = 2131558437;
        public static final int activity_profile = 2131558438;
        public static final int activity_registration = 2131558439;
        public static final int activity_registration_firebase = 2131558440;
        public static final int app_toolbar = 2131558441;
        public static final int auth_manager_toolbar = 2131558442;
        public static final int auth_toolbar = 2131558443;
        public static final int cardview_cars_layout = 2131558446;
        public static final int catalog_toolbar = 2131558447;
        public static final int fragment_calculator = 2131558465;
        public static final int fragment_cart = 2131558466;
        public static final int fragment_catalog = 2131558467;
        public static final int fragment_catalog_item = 2131558468;
        public static final int fragment_home = 2131558469;
        public static final int fragment_menu = 2131558470;
        public static final int fragment_payment_required = 2131558471;
        public static final int image_sliding_item = 2131558472;
        public static final int item_banner = 2131558473;
        public static final int item_brand = 2131558474;
        public static final int item_car_brand = 2131558475;
        public static final int item_cart = 2131558476;
        public static final int item_cart_test = 2131558477;
        public static final int item_catalog = 2131558478;
        public static final int item_chat = 2131558479;
        public static final int item_chat_cart = 2131558480;
        public static final int item_img = 2131558481;
        public static final int item_list = 2131558482;
        public static final int item_manager = 2131558483;
        public static final int item_message = 2131558484;
        public static final int item_second_screen = 2131558485;
        public static final int settings_toolbar = 2131558550;
    }

    public static final class menu {
        private menu() {
        }

        public static final int bottom_nav_menu = 2131689472;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int add_image = 2131755008;
        public static final int back_arrow_image = 2131755009;
        public static final int bag = 2131755010;
        public static final int bag_image = 2131755011;
        public static final int black_arrow_image = 2131755012;
        public static final int blue_curve_image = 2131755013;
        public static final int blue_round_back = 2131755014;
        public static final int blue_round_forward = 2131755015;
        public static final int calculator_image = 2131755016;
        public static final int car_brand_placeholder_image = 2131755017;
        public static final int cars_image = 2131755018;
        public static final int catalisator_image = 2131755019;
        public static final int catalisator_image_two = 2131755020;
        public static final int chat_image = 2131755021;
        public static final int contacts_image = 2131755022;
        public static final int delete_image = 2131755023;
        public static final int demo_image = 2131755024;
        public static final int dollar_image = 2131755025;
        public static final int down_arrow_image = 2131755026;
        public static final int edit_image = 2131755027;
        public static final int empty_image = 2131755028;
        public static final int empty_user_image = 2131755029;
        public static final int exit_image = 2131755030;
        public static final int eye_image = 2131755031;
        public static final int green_curve_image = 2131755032;
        public static final int heart_image = 2131755033;
        public static final int home_image = 2131755034;
        public static final int ic_launcher = 2131755035;
        public static final int ic_launcher_foreground = 2131755036;
        public static final int ic_launcher_round = 2131755037;
        public static final int info_image = 2131755038;
        public static final int logo_image = 2131755039;
        public static final int notifications_image = 2131755040;
        public static final int privacy_image = 2131755041;
        public static final int profile_image = 2131755042;
        public static final int profile_placeholder_image = 2131755043;
        public static final int red_curve_image = 2131755044;
        public static final int remove_image = 2131755045;
        public static final int shopping_bag_image = 2131755046;
        public static final int swipe_image = 2131755047;
        public static final int terms_image = 2131755048;
        public static final int user_image = 2131755049;
    }

    public static final class raw {
        private raw() {
        }

        public static final int car_brands = 2131886081;
    }

    public static final class string {
        private string() {
        }

        public static final int about_us = 2131951643;
        public static final int account_delete_motive = 2131951644;
        public static final int account_delete_request = 2131951645;
        public static final int activate_premium_account = 2131951646;
        public static final int added_to_cart = 2131951647;
        public static final int app_name = 2131951649;
        public static final int application_support = 2131951651;
        public static final int auth_error_credentials = 2131951652;
        public static final int auth_error_subscription = 2131951653;
        public static final int authorization = 2131951654;
        public static final int ban_message = 2131951655;
        public static final int basket = 2131951656;
        public static final int basket_no_items_selected = 2131951657;
        public static final int brand = 2131951664;
        public static final int brand_param = 2131951665;
        public static final int calculate = 2131951666;
        public static final int calculator = 2131951667;
        public static final int chat = 2131951671;
        public static final int chatManager_title = 2131951672;
        public static final int chat_empty = 2131951673;
        public static final int chat_max_constraint = 2131951674;
        public static final int chat_placeholder = 2131951675;
        public static final int chat_start_message = 2131951676;
        public static final int connection_error = 2131951697;
        public static final int contact = 2131951698;
        public static final int current_metal_price = 2131951700;
        public static final int date_of_birthday = 2131951701;
        public static final int day_and_n_hours_ago = 2131951702;
        public static final int default_web_client_id = 2131951703;
        public static final int delete_account = 2131951705;
        public static final int document_number = 2131951707;
        public static final int email = 2131951708;
        public static final int empty_cart = 2131951709;
        public static final int empty_fields = 2131951710;
        public static final int enter_correct_code = 2131951711;
        public static final int favorite = 2131951720;
        public static final int forgot_password = 2131951721;
        public static final int gcm_defaultSenderId = 2131951722;
        public static final int google_api_key = 2131951723;
        public static final int google_app_id = 2131951724;
        public static final int google_crash_reporting_api_key = 2131951725;
        public static final int google_storage_bucket = 2131951726;
        public static final int hello = 2131951727;
        public static final int hour_and_n_minutes_ago = 2131951729;
        public static final int hours_ago = 2131951730;
        public static final int items = 2131951733;
        public static final int loading = 2131951743;
        public static final int metal_price = 2131951777;
        public static final int minute_ago = 2131951778;
        public static final int more_info = 2131951779;
        public static final int my_profile = 2131951842;
        public static final int n_days_ago = 2131951843;
        public static final int n_minutes_ago = 2131951844;
        public static final int n_weeks_ago = 2131951845;
        public static final int names = 2131951846;
        public static final int next = 2131951847;
        public static final int no_photo = 2131951848;
        public static final int notification_settings = 2131951850;
        public static final int option = 2131951851;
        public static final int option_param = 2131951852;
        public static final int palladium = 2131951853;
        public static final int palladium_constraint = 2131951854;
        public static final int password = 2131951855;
        public static final int payment_required = 2131951861;
        public static final int phone_number = 2131951862;
        public static final int platinum = 2131951863;
        public static final int platinum_constraint = 2131951864;
        public static final int post_address = 2131951865;
        public static final int price = 2131951866;
        public static final int privacy = 2131951867;
        public static final int privacy_policy = 2131951868;
        public static final int profile_disclaimer = 2131951869;
        public static final int project_id = 2131951870;
        public static final int recent = 2131951871;
        public static final int ref = 2131951872;
        public static final int ref_param = 2131951873;
        public static final int register = 2131951874;
        public static final int renew_subscription = 2131951875;
        public static final int rhodium = 2131951876;
        public static final int rhodium_constraint = 2131951877;
        public static final int search_by_car_brand = 2131951878;
        public static final int search_by_code = 2131951879;
        public static final int search_in_catalog = 2131951881;
        public static final int search_your_catalyst = 2131951883;
        public static final int see_more = 2131951887;
        public static final int sell_you_catalyst_here = 2131951889;
        public static final int send = 2131951890;
        public static final int sex = 2131951891;
        public static final int sex_female = 2131951892;
        public static final int sex_male = 2131951893;
        public static final int sex_undefined = 2131951894;
        public static final int sign_out = 2131951897;
        public static final int submit_request = 2131951899;
        public static final int t_rminos_de_uso = 2131951900;
        public static final int term_of_use = 2131951901;
        public static final int total = 2131951902;
        public static final int week_ago = 2131951903;
        public static final int weight = 2131951904;
        public static final int yesterday = 2131951905;
    }

    public static final class style {
        private style() {
        }

        public static final int CircularProgress = 2132017436;
        public static final int FullScreen = 2132017437;
        public static final int Splash = 2132017542;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
    }
}
