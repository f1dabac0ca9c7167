/*
 * Runs the app's main screen: a list of recent notices plus buttons that open search, indicator
 * selection, settings, the app center and the full message list, and it starts push registration.
 * On creation it may start two one-time background jobs, each guarded by a static flag. One fills
 * the local T_Coordinate table from a built-in array. The other builds a two-level organization
 * map and caches it in BaseContext. Notices are requested only after a foreign-projects request
 * has succeeded once in the process; loadData then fetches them and binds them through
 * CommonsListAdapter with MainListViewCreater.
 */
package com.dornemex.fdc.bi.main.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Request;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.appcenter.ui.AppCenterView;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.main.request.GroupInfoListRequest;
import com.dornemex.fdc.bi.main.response.GroupInfoListResponse;
import com.dornemex.fdc.bi.message.ui.MessageDetailView;
import com.dornemex.fdc.bi.message.ui.MessageListView;
import com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity;
import com.dornemex.fdc.bi.push.Utils;
import com.dornemex.fdc.bi.search.model.GroupInfo;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.search.request.ForeignProjectsRequest;
import com.dornemex.fdc.bi.search.request.OrgListDetailRequest;
import com.dornemex.fdc.bi.search.response.ForeignProjectsResponse;
import com.dornemex.fdc.bi.search.response.OrgListDetailResponse;
import com.dornemex.fdc.bi.search.ui.Search;
import com.dornemex.fdc.bi.setting.ui.Setting;
import com.dornemex.fdc.bi.target.ui.SelectProComActivity;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.SQLiteHelper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both static flags belong to the class, not to an instance, so they last for the whole process. A
 * recreated or relaunched instance skips any work already flagged as done.
 */
public class MianView extends NativeShellActivity {
	// 是否已加载外部项目
	public static boolean hasInitForPro = false;
	// 是否缓存过location信息
	private static boolean hasInit = false; 

	/**
	 * These four button fields are assigned in onCreate only after setContentView, and each gets
	 * its click listener there.
	 */
	Button mainview_but_information;
	Button mainview_but_indicator;
	Button main_but_setting;
	Button btn_appCenter;
	/**
	 * The adapter is set only in loadData's success callback, so the list has no adapter until the
	 * first notice request succeeds.
	 */
	private ListView listView;
	/**
	 * Used only in onCreate to read the screen size for choosing the background, then set back to
	 * null.
	 */
	DisplayMetrics dm;
	// 通知列表
	private List<GroupInfo> listInfo = new ArrayList<GroupInfo>();
	
	/**
	 * Runs at most once per process because hasInit is set before the worker thread starts, not
	 * after the inserts finish. onCreate calls it only while the MSG_SAVE_DAYS preference is still
	 * empty; once loadData has stored a value, later launches set hasInit directly and never
	 * insert.
	 */
	private void doCacheMapLocation() {
		if(!hasInit) {	
			hasInit = true;
			// The inserts run on a plain worker thread, so the activity continues its setup
			// without waiting for them.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each row is {xyKey string, x, y}, and both numbers are double literals boxed
					// as Double. The casts in the loop below depend on this exact shape: an int
					// literal or a reordered row would throw ClassCastException, which the per-row
					// catch stops on.
					Object[][] arrData = new Object[][]{ // xyKey, x, y
							{"43.892-125.3765",43.8981,125.383},
							{"43.84-125.302",43.8462,125.308},
							{"43.796-126.567",43.8019,126.574},
							{"43.79976-125.4005",43.8061,125.407},
							{"43.875-125.341",43.8806,125.348},
							{"32.029125-118.774809",32.0352,118.781},
							{"31.91372-118.811741",31.92,118.818},
							{"32.177859-119.419974",32.184,119.426},
							{"32.16867-119.428397",32.1747,119.435},
							{"32.127012-118.982121",32.1327,118.989},
							{"32.067491-118.639028",32.0733,118.646},
							{"31.970426-118.807998",31.9768,118.814},
							{"32.008771-118.780651",32.015,118.787},
							{"41.119952-123.068673",41.1256,123.075},
							{"41.750555-123.489608",41.7569,123.496},
							{"41.74575-123.388452",41.7518,123.395},
							{"41.759193-123.447027",41.7651,123.454},
							{"41.079436-123.030073",41.0854,123.037},
							{"41.872501-123.661122",41.8781,123.668},
							{"41.83051-123.508139",41.8365,123.515},
							{"41.811456-123.438062",41.8172,123.445},
							{"41.805698-123.431475",41.8114,123.438},
							{"41.847627-123.339225",41.8538,123.346},
							{"41.771948-123.421934",41.7776,123.429},
							{"41.816841-123.702321",41.8231,123.709},
							{"41.717431-123.456765",41.7236,123.463},
							{"41.109882-122.954778",41.1156,122.961},
							{"40.211654-122.067804",40.2177,122.074},
							{"41.882566-123.983201",41.8887,123.99},
							{"41.790217-123.305295",41.7959,123.312},
							{"41.894994-123.393888",41.9009,123.4},
							{"41.729657-123.396957",41.7355,123.403},
							{"38.90918-121.474285",38.9151,121.481},
							{"38.938691-121.487632",38.9444,121.494},
							{"38.99095-121.51346",38.9967,121.52},
							{"39.386059-121.89966",39.3922,121.906},
							{"38.841972-121.402906",38.8478,121.409},
							{"39.089618-121.733794",39.0953,121.74},
							{"38.844186-121.401447",38.85,121.408},
							{"38.955224-121.568495",38.9615,121.575},
							{"38.942421-121.5671",38.9488,121.573},
							{"39.760551-116.206367",39.7663,116.213},
							{"39.912967-116.470008",39.9187,116.477},
							{"39.664308-116.070788",39.6703,116.077},
							{"39.766214-116.212993",39.7719,116.22},
							{"40.066634-116.317338",40.0725,116.324},
							{"40.049637-116.267317",40.0559,116.274},
							{"39.733978-116.178202",39.7402,116.185},
							{"40.0-119.6",40.0058,119.607},
							{"39.8-116.3",39.8062,116.306},
							{"39.795632-116.219853",39.8013,116.226},
							{"39.814328-116.297004",39.8205,116.303},
							{"39.761424-117.006093",39.7678,117.012},
							{"39.834149-119.379889",39.8403,119.386},
							{"39.762221-116.487208",39.7682,116.494},
							{"39.726929-116.341395",39.7326,116.348},
							{"40.064787-116.580488",40.0704,116.587},
							{"39.831695-116.650679",39.838,116.657},
							{"39.77256-116.175785",39.7788,116.182},
							{"39.934328-116.411876",39.9406,116.418},
							{"39.779395-116.730219",39.7854,116.737},
							{"39.691987-116.327298",39.6977,116.334},
							{"40.118908-116.590313",40.1246,116.597},
							{"39.769498-116.219176",39.7752,116.226},
							{"37.817077-112.593909",37.823,112.6},
							{"37.812231-112.513485",37.818,112.52},
							{"37.914697-112.508572",37.9204,112.515},
							{"37.736826-112.729876",37.7425,112.736},
							{"37.820311-112.522713",37.8262,112.529},
							{"39.807079-116.460881",39.8127,116.467},
							{"39.58-118.16",39.5858,118.167},
							{"39.65-118.15",39.6557,118.157},
							{"39.651493-118.191942",39.6578,118.198},
							{"39.591386-118.143389",39.597,118.15},
							{"39.663575-118.147959",39.6692,118.155},
							{"39.035453-117.725394",39.0418,117.732},
							{"39.017942-117.704612",39.0242,117.711},
							{"39.121404-117.741594",39.1276,117.748},
							{"39.056301-117.285104",39.0621,117.292},
							{"39.029669-117.740554",39.0358,117.747},
							{"39.056067-117.039228",39.0619,117.046},
							{"39.018513-117.809561",39.0245,117.816},
							{"38.956122-117.694178",38.9622,117.701},
							{"39.087369-117.35894",39.0937,117.365},
							{"39.037186-117.239141",39.0435,117.246},
							{"37.594085-121.372909",37.5998,121.38},
							{"37.521435-121.2328",37.5274,121.239},
							{"37.522933-121.231041",37.5289,121.238},
							{"37.487118-121.421585",37.4933,121.428},
							{"37.571107-121.183972",37.5774,121.19},
							{"36.660432-117.138526",36.6666,117.145},
							{"36.679977-117.109373",36.6863,117.116},
							{"36.661017-117.128055",36.6673,117.134},
							{"36.10571-120.391747",36.1117,120.398},
							{"36.115932-120.400371",36.1217,120.407},
							{"36.398864-120.47812",36.4052,120.485},
							{"36.171951-120.485043",36.1783,120.491},
							{"36.788975-119.95234",36.7947,119.959},
							{"36.776033-119.987326",36.7823,119.994},
							{"35.941819-120.121824",35.9482,120.128},
							{"36.115142-120.390539",36.1211,120.397},
							{"36.287944-120.403203",36.2937,120.41},
							{"36.084979-120.37415",36.0912,120.381},
							{"36.314739-120.401983",36.3205,120.409},
							{"36.289699-120.39223",36.2957,120.399},
							{"34.303776-117.157559",34.3096,117.164},
							{"34.262284-117.14623",34.2684,117.153},
							{"31.713387-117.275485",31.7193,117.282},
							{"31.740929-117.302255",31.7466,117.309},
							{"31.893363-117.232736",31.8997,117.239},
							{"32.419691-119.407813",32.426,119.414},
							{"32.375089-119.352168",32.3808,119.359},
							{"31.455995-120.879154",31.4618,120.886},
							{"31.330222-120.696687",31.3363,120.703},
							{"31.566342-120.335354",31.5724,120.342},
							{"31.557-120.285243",31.5627,120.292},
							{"31.503981-120.278944",31.5098,120.285},
							{"31.490637-120.311143",31.4963,120.318},
							{"31.287393-121.154998",31.2931,121.162},
							{"31.298886-120.585316",31.3051,120.592},
							{"31.275058-120.518766",31.2809,120.525},
							{"31.335795-121.046148",31.3417,121.053},
							{"31.3447-120.618693",31.3509,120.625},
							{"31.333991-120.747041",31.3401,120.754},
							{"31.390481-120.623989",31.3966,120.63},
							{"31.675097-119.935516",31.6807,119.942},
							{"31.150278-121.338155",31.1565,121.345},
							{"31.110656-121.486301",31.1164,121.493},
							{"31.025429-121.388046",31.0311,121.395},
							{"31.244948-121.538572",31.2511,121.545},
							{"31.154755-121.349701",31.1608,121.356},
							{"31.246562-121.53898",31.2527,121.545},
							{"31.156852-121.515567",31.1626,121.522},
							{"31.151762-121.33835",31.158,121.345},
							{"32.049705-120.860966",32.0559,120.867},
							{"30.759685-120.758543",30.7655,120.765},
							{"30.741106-120.800146",30.7469,120.807},
							{"31.013679-121.190443",31.02,121.197},
							{"31.386468-121.220183",31.3926,121.227},
							{"31.198596-121.310863",31.2049,121.317},
							{"31.203625-121.307516",31.2099,121.314},
							{"31.064404-121.235686",31.0703,121.242},
							{"31.158666-121.427314",31.1649,121.434},
							{"32.010564-120.837469",32.0169,120.844},
							{"31.19219-121.611571",31.1979,121.618},
							{"30.734421-120.733308",30.7407,120.74},
							{"31.213765-118.254296",31.2194,118.261},
							{"30.125356-119.980858",30.1316,119.987},
							{"30.361572-120.034851",30.3675,120.041},
							{"30.310912-120.215063",30.317,120.222},
							{"30.311097-120.21326",30.3172,120.22},
							{"30.078007-120.006038",30.0843,120.012},
							{"30.343158-120.121399",30.3495,120.128},
							{"30.308115-120.247675",30.3144,120.254},
							{"30.169061-120.135577",30.1753,120.142},
							{"30.291274-120.062817",30.2969,120.069},
							{"30.26562-120.224145",30.2719,120.231},
							{"29.960775-121.438207",29.9671,121.445},
							{"29.858026-121.44052",29.8644,121.447},
							{"29.930692-121.621997",29.9363,121.629},
							{"29.823503-121.590857",29.8295,121.597},
							{"29.872035-121.575431",29.8783,121.582},
							{"29.882369-121.603018",29.8881,121.61},
							{"29.834708-121.589172",29.8407,121.596},
							{"27.941004-120.808041",27.947,120.815},
							{"27.971672-120.709619",27.978,120.716},
							{"28.712219-115.942628",28.7184,115.949},
							{"28.683213-115.858121",28.6889,115.865},
							{"28.64382-115.861945",28.6495,115.869},
							{"28.649507-115.970563",28.6552,115.977},
							{"28.712759-115.948569",28.7188,115.955},
							{"28.705626-115.983374",28.7113,115.99},
							{"43.824437-87.613969",43.8306,87.6204},
							{"43.737449-87.587635",43.7437,87.594},
							{"43.388396-87.22833",43.3946,87.2347},
							{"43.799621-87.595005",43.8059,87.6014},
							{"34.159593-108.892241",34.1653,108.899},
							{"34.310047-108.972239",34.3163,108.979},
							{"34.197375-108.998485",34.2032,109.005},
							{"34.348538-108.948283",34.3548,108.955},
							{"34.287786-108.856143",34.294,108.863},
							{"34.287857-108.855886",34.2941,108.862},
							{"34.286651-108.856959",34.2929,108.863},
							{"34.725865-113.721907",34.7317,113.728},
							{"34.80665-113.489692",34.8126,113.496},
							{"30.633177-114.244065",30.6395,114.25},
							{"30.466297-114.412758",30.472,114.419},
							{"30.5062-114.1575",30.5121,114.164},
							{"30.603859-114.290885",30.6096,114.297},
							{"30.4815-114.2568",30.4877,114.263},
							{"30.563111-114.48874",30.5694,114.495},
							{"30.623939-114.261976",30.6301,114.268},
							{"30.4752-114.2645",30.4813,114.271},
							{"30.547312-114.193632",30.5531,114.2},
							{"30.496785-114.40575",30.5025,114.412},
							{"30.47281-114.414625",30.4785,114.421},
							{"30.497368-114.444945",30.5033,114.451},
							{"30.495703-104.078335",30.5016,104.085},
							{"30.611605-104.083224",30.6174,104.09},
							{"30.760915-104.168043",30.7672,104.174},
							{"30.761604-106.092725",30.7679,106.099},
							{"30.67484-104.108158",30.6806,104.115},
							{"30.59454-104.172485",30.6008,104.179},
							{"30.645527-104.168285",30.6518,104.175},
							{"30.549599-104.035351",30.5559,104.042},
							{"30.562615-104.039696",30.5689,104.046},
							{"30.6698-104.126362",30.6757,104.133},
							{"30.784864-104.143345",30.7911,104.15},
							{"29.660379-106.595088",29.6663,106.602},
							{"29.620631-106.522425",29.6265,106.529},
							{"29.636557-106.539153",29.6427,106.546},
							{"29.56301-106.551557",29.5693,106.558},
							{"29.605145-106.470688",29.6111,106.477},
							{"29.64854-106.526085",29.6545,106.533},
							{"29.541134-106.456965",29.5473,106.463},
							{"29.516489-106.500547",29.5222,106.507},
							{"29.502302-106.510815",29.508,106.517},
							{"29.612931-106.580679",29.6191,106.587},
							{"26.582587-106.745903",26.5883,106.752},
							{"26.523417-106.716149",26.5293,106.723},
							{"26.595585-106.627969",26.6013,106.635},
							{"26.586995-106.617406",26.5927,106.624},
							{"26.59153-106.694632",26.5978,106.701},
							{"25.111637-102.745002",25.1177,102.752},
							{"24.880182-102.832861",24.8865,102.839},
							{"25.066742-102.686462",25.0727,102.693},
							{"25.056935-102.654286",25.0626,102.661},
							{"24.959064-102.782903",24.9648,102.789},
							{"28.142494-113.030834",28.1488,113.037},
							{"28.157008-112.957062",28.1629,112.964},
							{"28.253274-112.986692",28.259,112.993},
							{"28.143616-112.966981",28.1494,112.974},
							{"28.240912-112.954908",28.2468,112.961},
							{"28.138141-113.029827",28.1444,113.036},
							{"28.13253-112.937521",28.1387,112.944},
							{"28.159227-113.065409",28.1653,113.072},
							{"28.231767-112.96039",28.2376,112.967},
							{"26.129202-119.301353",26.1354,119.308},
							{"25.858528-119.077205",25.8644,119.084},
							{"26.066006-119.294432",26.0723,119.301},
							{"26.056465-119.286702",26.0628,119.293},
							{"25.413547-119.048409",25.4199,119.055},
							{"25.414711-119.046135",25.421,119.053},
							{"23.105561-113.247799",23.1115,113.254},
							{"23.529366-113.054809",23.5356,113.061},
							{"23.503753-113.232859",23.5095,113.239},
							{"23.159813-113.498849",23.166,113.505},
							{"23.6617-113.062899",23.6678,113.069},
							{"23.009961-113.350853",23.0157,113.357},
							{"23.110473-113.457613",23.1161,113.464},
							{"23.170949-113.274096",23.1773,113.281},
							{"23.161668-113.501493",23.1679,113.508},
							{"23.168493-113.402316",23.1748,113.409},
							{"23.082041-113.280436",23.0884,113.287},
							{"23.164706-113.528959",23.171,113.535},
							{"23.523812-113.050496",23.5301,113.057},
							{"23.442596-113.278055",23.4489,113.285},
							{"24.498569-118.16921",24.5046,118.176},
							{"24.56542-118.058116",24.5716,118.065},
							{"24.530687-118.030757",24.5364,118.037},
							{"24.631989-118.076237",24.6383,118.083},
							{"24.94116-118.56486",24.9475,118.571},
							{"22.970855-112.998772",22.9767,113.005},
							{"23.010286-113.168701",23.0166,113.175},
							{"22.977187-113.142137",22.9834,113.149},
							{"23.028654-113.136976",23.0348,113.143},
							{"22.885042-113.20059",22.8909,113.207},
							{"22.953187-113.23732",22.959,113.244},
							{"22.789654-113.29675",22.7959,113.303},
							{"23.15488-113.16227",23.1612,113.169},
							{"23.021548-113.121416",23.0274,113.128},
							{"23.035269-113.154158",23.0416,113.161},
							{"22.793788-113.304491",22.7999,113.311},
							{"23.038981-113.159265",23.0453,113.166},
							{"22.95211-113.23014",22.9578,113.237},
							{"22.931732-114.013468",22.938,114.02},
							{"22.932152-113.739738",22.9383,113.746},
							{"22.998431-113.737622",23.0046,113.744},
							{"22.931678-113.824691",22.9373,113.831},
							{"22.928208-113.906132",22.9343,113.913},
							{"22.964479-113.912651",22.9704,113.919},
							{"22.799928-113.800959",22.8057,113.807},
							{"22.980797-113.730812",22.9868,113.737},
							{"22.954167-113.683224",22.96,113.69},
							{"22.929963-113.892492",22.9362,113.899},
							{"22.802057-114.112629",22.8084,114.119},
							{"22.797463-113.811315",22.8032,113.818},
							{"22.990604-113.72895",22.9966,113.735},
							{"22.811452-113.677747",22.8173,113.684},
							{"22.809168-114.079209",22.815,114.086},
							{"22.938068-113.668788",22.9441,113.675},
							{"22.779703-114.066281",22.7854,114.073},
							{"23.02774-113.766061",23.0341,113.772},
							{"23.031352-113.769175",23.0377,113.776},
							{"22.982061-113.915669",22.988,113.922},
							{"22.500155-113.393679",22.5065,113.4},
							{"22.706317-113.251138",22.7123,113.258},
							{"22.515535-113.449153",22.5212,113.456},
							{"23.129184-114.426299",23.1349,114.433},
							{"22.596747-114.877654",22.6026,114.884},
							{"22.598064-114.322654",22.6039,114.329},
							{"22.713463-114.241706",22.7198,114.248},
							{"22.778509-114.022952",22.7846,114.029},
							{"22.732612-113.811839",22.7383,113.818},
							{"22.605995-114.158991",22.6118,114.166},
							{"22.555446-114.238672",22.5618,114.245},
							{"22.595385-114.13045",22.6017,114.137},
							{"22.730193-114.230391",22.7365,114.237},
							{"22.627004-114.101514",22.6332,114.108},
							{"22.817239-108.366129",22.8236,108.373},
							{"22.234321-113.586528",22.24,113.593},
							{"22.0695-113.389052",22.0758,113.395},
							{"22.255377-113.337747",22.261,113.344},
							{"1093428.68-181659.0",1.09343E6,181656.0},
							{"181659.0-1093428.68",181657.0,1.09343E6},
							{"1093120.31-181718.08",1.09312E6,181720.0},
							{"28.212632-113.032387",28.2189,113.039},
							{"36.289833-120.383981",36.2959,120.39},
							{"26.046065-119.199579",26.0519,119.206},
					};
					// The helper is built on this activity as its Context. The writable database
					// is opened once and shared by every insert in the loop.
					SQLiteHelper helper = new SQLiteHelper(MianView.this);
					SQLiteDatabase DB = helper.getWritableDatabase();
					// Rows are inserted from the last array entry to the first, so the table
					// receives them in reverse array order.
					for(int i = arrData.length -1; i >=0; i--) {
						Object[] value = arrData[i];
						// A new ContentValues is built for each row, so no column value from the
						// previous row can carry over.
						ContentValues values = new ContentValues();
						values.put("xyKey", (String)value[0]);
						values.put("x", (Double)value[1]);
						values.put("y", (Double)value[2]);
						// SQLiteDatabase.insert reports an SQL error by returning -1, which is not
						// checked here, so such a row is skipped and the loop goes on. Only a
						// thrown Throwable reaches the catch; it ends the loop, and the rows
						// inserted before it stay in the table.
						try{
							DB.insert("T_Coordinate", null, values);
						}catch(Throwable e) {
							e.printStackTrace();
							break;
						}
					}
					// Reached both after a full pass and after a break, so the database is closed
					// either way.
					DB.close();
				}
			}).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		closeKeyboard();
		// Starts the organization fetch before super.onCreate. It runs on its own thread, so it
		// neither waits for nor delays the layout below.
		getOrgInfo();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainview);
		// Registers with the push library, using the "api_key" meta-data value read through Utils
		// from this activity.
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(MianView.this, "api_key"));
		// The MSG_SAVE_DAYS preference also serves as a first-run marker. It stays empty until
		// loadData writes its default "30". On the first launch it is empty, so doCacheMapLocation
		// fills the table; on later launches it reads "30", so only hasInit is set.
		SharedPreferences preference = getSharedPreferences("MSG_SAVE_DAYS", Context.MODE_PRIVATE);
		String proDes = preference.getString("MSG_SAVE_DAYS", "");
		if(Helper.isEmpty(proDes)) {
			doCacheMapLocation();
		} else 
			hasInit = true;
		
		listView = (ListView) findViewById(R.id.main_list);
		// A transparent cache hint stops the list from painting a solid color behind its rows
		// while scrolling over the background image.
		listView.setCacheColorHint(Color.TRANSPARENT);
		mainview_but_information = (Button) findViewById(R.id.main_but_information);
		mainview_but_indicator = (Button) findViewById(R.id.main_but_indicator);
		main_but_setting = (Button) findViewById(R.id.main_but_setting);
		btn_appCenter = (Button) findViewById(R.id.btn_appCenter);
		mainview_but_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MianView.this, Search.class);
				startActivity(in);
				// Search finishes this screen after starting it, while indicator selection and the
				// app center leave it on the back stack.
				finish();
			}
		});
		mainview_but_indicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MianView.this,
						SelectProComActivity.class);
				startActivity(intent);
			}
		});
		main_but_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MianView.this, Setting.class);
				startActivity(in);
				// Settings also finishes this screen, so pressing back from there does not return
				// here.
				finish();
			}
		});
		
		btn_appCenter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MianView.this, AppCenterView.class);
				startActivity(in);
			}
		});
		// The foreign-projects list is fetched once per process. If hasInitForPro is already true,
		// notices load at once. If the response is not ok, nothing is loaded and no error is
		// shown; the flag stays false, so the next onCreate tries again.
		if(hasInitForPro) {
			loadData();
		} else {
			ForeignProjectsRequest foreignProRes = new ForeignProjectsRequest();
			ForeignProjectsResponse foreignProResponse = new ForeignProjectsResponse();
			NetInterface.doHttpRemote(this, foreignProRes, foreignProResponse, new AsynCallback<Response>() {
				@Override
				public void callback(Response r) {
					if(r.isOk()) {
						hasInitForPro = true;
						// The raw list is stored in the shared BaseContext under "allForeignPros"
						// before loadData starts the notice request.
						List allForeignPros = ((ForeignProjectsResponse)r).getProjectbyorgList();
						BaseContext.getInstance().put("allForeignPros", allForeignPros);
						loadData();
					}
				}
			});
		}
		// arg2 is the tapped row's position. It indexes listInfo, which loadData replaces with the
		// same list it hands to the adapter, so positions and entries match.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				GroupInfo group = listInfo.get(arg2);
				// 7-指标
				if (group.getInfoType().equals("7")) {
					Intent intent = new Intent(MianView.this, CompanyIndicatorActivity.class);
					if(group.getBizDate() == null) {
						// With no business date, an empty month string is passed rather than
						// leaving the extra out.
						intent.putExtra("month", "");
					} else {
						// The first two '-'-separated parts are joined without a separator, e.g.
						// "AAAA-BB-CC" gives "AAAABB". A value without '-' is passed whole.
						String[] date = group.getBizDate().split("-");
						intent.putExtra("month", date.length > 1 ? date[0] + date[1] : date[0]);
					}
					startActivity(intent);
				} else {
					UIHelper.intentToMsgDetailActivity(MianView.this, group);
				}
			}
		});
		// The three_kong text view acts as a "more" link to the full MessageListView.
		TextView moreT = (TextView) findViewById(R.id.three_kong);
		moreT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MianView.this, MessageListView.class);
				startActivity(in);
			}
		});
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度
		int heith = dm.heightPixels; // 屏幕高度
		// The background depends on screen size. Only when the width is under 720 and the height
		// is under 1280 is the 800x480 drawable used; both inner branches set that same drawable.
		// For example, 540x960 gives 800x480, while 720x1280 or 1080x1920 give 1280x720.
		if (width < 720 && heith < 1280) {
			if (width < 480 && heith < 800) {
				UIHelper.setBackground(this, R.id.mainview_rel, R.drawable.mainview_800x480);
			} else {
				UIHelper.setBackground(this, R.id.mainview_rel,
						R.drawable.mainview_800x480);
			}
		} else {
			UIHelper.setBackground(this, R.id.mainview_rel,
					R.drawable.mainview_1280x720);
		}
		// The metrics are needed only for the choice above, so the field is cleared once it is
		// made.
		dm = null;
		// 跳转到通知详情
		final String msgTitle = getIntent().getStringExtra("msgTitle");
		// When launched with a msgTitle extra, this screen finishes its own setup and then opens
		// MessageDetailView on top, passing the title in a Bundle.
		if (!Helper.isEmpty(msgTitle)) {
			Intent aIntent = new Intent();
			aIntent.setClass(MianView.this, MessageDetailView.class);
			Bundle bundle = new Bundle();
			bundle.putString("msgTitle", msgTitle);
			aIntent.putExtras(bundle);
			startActivity(aIntent);
		}
	}

	/**
	 * Hides any soft keyboard still tied to the window. peekDecorView returns null when no decor
	 * view exists yet, and then nothing happens.
	 */
	private void closeKeyboard() {
		View v = getWindow().peekDecorView();
		if (v != null && v.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Redraws existing rows so that a message just opened in the detail screen now shows in the
	 * read color. createView compares each row with MessageDetailView.readedMsgId on every bind.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null until loadData's first successful callback, so this check avoids a
		// NullPointerException.
		if (listView.getAdapter() != null) {
			@SuppressWarnings("unchecked")
			CommonsListAdapter<GroupInfo> adapter = (CommonsListAdapter<GroupInfo>) listView.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 异步同步组织
	 */
	private void getOrgInfo() {
		// Starts only from the INIT state. Switching to WAIT before the thread starts keeps
		// another onCreate from launching a second fetch. The thread ends in OK, with the map
		// stored under CACHED_ORG, or in ERROR on any exception. Because only INIT starts a fetch,
		// ERROR is never retried.
		if (BaseContext.ORG_DATA_FLAG == BaseContext.ORG_DATA_INIT) {
			BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_WAIT;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						BaseContext.getInstance().put(BaseContext.CACHED_ORG, getOrgMap());
						BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_OK;
					} catch (Exception e) {
						e.printStackTrace();
						BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_ERROR;
					}
				}

				/**
				 * 根据总部的orgId取组织列表
				 */
				private Map getOrgMap() throws Exception {
					// Keys are the type-1 OrgList entries under the fixed root id, and each value
					// is that entry's type-2 child list. LinkedHashMap keeps them in the order the
					// server returned them.
					Map map = new LinkedHashMap();
					List orgList = asynOrgList("VK", 1);
					// An empty or null top-level list leaves the map empty. The map is still
					// stored, and the state becomes OK.
					if (!Helper.isEmpty(orgList)) {
						for (int i = 0; i < orgList.size(); i++) {
							OrgList org = (OrgList) orgList.get(i);
							List citys = asynOrgList(org.getOrgId(), 2);
							// Entries with no children are left out of the map. A failed child
							// request throws from asynOrgList and aborts the whole map, so the
							// state becomes ERROR.
							if (!citys.isEmpty()) {
								map.put(org, citys);
							}
						}
					}
					return map;
				}
			}).start();
		}
	}

	/**
	 * 异步获取组织
	 * @param orgId
	 * @param type
	 */
	protected List asynOrgList(String orgId, int type) throws Exception {
		// Runs the request synchronously. task.get() blocks the caller until the AsyncTask
		// finishes, and the result is read from the response object the task filled, which is why
		// the callback can be empty. In this class it is called only from the organization thread.
		OrgListDetailRequest request = new OrgListDetailRequest();
		request.setParentId(orgId);
		request.setOrgType(type);
		OrgListDetailResponse response = new OrgListDetailResponse();
		AsyncTask<Request, Integer, Response> task = NetInterface.doSimpleHttpRemoter(request, response, new AsynCallback<Response>() {
		    @Override
		    public void callback(Response r) {
		    }
		});
		// Interruption or a failure inside the task comes out of get() as a checked exception and
		// propagates through the throws clause.
		task.get();
		if (response.isOk()) {
			return response.getOrgList();
		} else {
			// A response that is not ok becomes a RuntimeException with no message; getOrgInfo's
			// catch turns it into the ERROR state.
			throw new RuntimeException();
		}
	}
	
	protected void loadData() {
		// The setting is read again here rather than passed in, so a value written elsewhere is
		// picked up on the next load.
		SharedPreferences preference = getSharedPreferences("MSG_SAVE_DAYS", Context.MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用空串作为默认值
		String proDes = preference.getString("MSG_SAVE_DAYS", "");
		if(Helper.isEmpty(proDes)) {
			SharedPreferences.Editor editor = preference.edit();
			// 存入数据
			proDes = "30";
			editor.putString("MSG_SAVE_DAYS", proDes);
			// commit writes synchronously, so the default is stored before the request is built
			// and before the next onCreate checks it.
			editor.commit();
		}
		// The stored text must parse as an int, because Integer.parseInt throws
		// NumberFormatException otherwise. The default "30" passes 30 to GroupInfoListRequest.
		GroupInfoListRequest request = new GroupInfoListRequest(Integer.parseInt(proDes));
		GroupInfoListResponse response = new GroupInfoListResponse();
		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if(!r.isOk()) {
					// A failed request shows the response's error text in an alert and leaves the
					// current list and adapter unchanged.
					Helper.showAlertDialog(MianView.this, r.getError());
				} else {
					// Each success replaces listInfo and builds a new adapter over it, so item
					// clicks index the same list the rows are drawn from.
					listInfo = ((GroupInfoListResponse)r).getGroupInfoList();
					CommonsListAdapter<GroupInfo> adapter = new CommonsListAdapter<GroupInfo>(MianView.this, listInfo);
					adapter.setViewCreater(new MainListViewCreater());
					// Dividers are removed so that the row layout alone separates the entries.
					listView.setDivider(null);
					listView.setAdapter(adapter);
				}
			}
		});
	}
	
	@Override protected void onDestroy() {
		// Releases the background set in onCreate, before the superclass tears down the activity.
		UIHelper.destoryBackground(this, R.id.mainview_rel);
		super.onDestroy();
	}
	@Override protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Builds each notice row. A recycled convertView is reused; otherwise main_list_item is
	 * inflated with no parent. The outer activity's inflater is used, not the context argument.
	 */
	class MainListViewCreater implements CommonsListAdapter.IViewCreater<GroupInfo> {
		@Override
		public View createView(Context context, List<GroupInfo> entryList, int position, View convertView, ViewGroup parent) {
			View linearLayout;
			if (convertView != null)
				linearLayout = convertView;
			else {
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				linearLayout = (LinearLayout) li.inflate(R.layout.main_list_item, null);
			}
			TextView textV = (TextView) linearLayout.findViewById(R.id.main_list_item_text);
			GroupInfo groupInfo = entryList.get(position); // index from zero
			// A row matching MessageDetailView.readedMsgId is marked read on the GroupInfo itself,
			// so it keeps the read flag even after that static id changes to another message.
			if(groupInfo.getInfoID().equals(MessageDetailView.readedMsgId))
				groupInfo.setReadFlag(1);
			textV.setText(groupInfo.getInfoName());
			// Both colors are set on every call because a recycled view keeps the color of the row
			// it last showed. Read rows get 0xFF946448 and unread rows get 0xFFFFC39E.
			if (groupInfo.getReadFlag() == 1) {
				textV.setTextColor(0xFF946448);
			} else {
				textV.setTextColor(0xFFFFC39E);
			}
			return linearLayout;
		}
	}
}
