/*
 * Shows suppliers near the device as map markers and as a searchable list, narrowed by supplier
 * types picked as chips in a side drawer. onCreate requests the map asynchronously and builds the
 * header, search and chip filter in init. Each time the map becomes ready (first load, apply,
 * refresh or a permission grant), onMapReady checks permission and location providers, and
 * getDeviceLocation reads the last known fix and calls setData. setData fetches the nearby list on
 * a worker thread, then on the UI thread swaps arrayList, redraws the markers and rebuilds
 * CustomAdapter. The chip listener keeps selected_int as a comma-separated id string that setData
 * sends as sup_type_id.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.LatLngBean;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierOnMapActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

	private static final String TAG = AddGeoLocationActivity.class.getSimpleName();
	private GoogleMap mMap;
	private FusedLocationProviderClient mFusedLocationProviderClient;
	private SharedPreferences mPRefs;
	private DatabaseHandler db;
	/**
	 * Set by getLocationPermission when the permission is already held, or by
	 * onRequestPermissionsResult; while false, getDeviceLocation does nothing, so no supplier list
	 * is loaded.
	 */
	private boolean mLocationPermissionGranted;

	// The geographical location where the device is currently located. That is, the last-known
	// location retrieved by the Fused Location Provider.
	private Location mLastKnownLocation;

	// A default location (Sydney, Australia) and default zoom to use when location permission is
	// not granted.
	private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
	/**
	 * Used only for the fallback camera; a real fix zooms to 17 and each supplier marker zooms to
	 * 20.
	 */
	private static final int DEFAULT_ZOOM = 15;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

	// Keys for storing activity state.
	private static final String KEY_CAMERA_POSITION = "camera_position";
	/**
	 * Bundle key that onCreate reads the last known location from when the activity is recreated.
	 */
	private static final String KEY_LOCATION = "location";
	LocationManager locationManager;
	/**
	 * Recomputed on every onMapReady; if both are false the user is sent to settings alerts
	 * instead of loading data.
	 */
	boolean isGPSEnabled, isNetworkEnabled;

	/**
	 * custom adapter for listview
	 */
	CustomAdapter adapter;
	SupportMapFragment mapFragment;
	/**
	 * Replaced on the UI thread after each load. The adapter wraps this same list, and its filter
	 * changes it in place, so it holds only the rows that match the current search text.
	 */
	ArrayList<LatLngBean> arrayList;
	ListView listview;
	private String user_id, comp_id;
	/**
	 * Read in init from preferences, with 1 when no organisation id is stored.
	 */
	int org_id;
	private ChipCloud chipCloud;
	/**
	 * selected holds quoted type names such as 'A','B'; selected_int holds their ids such as 3,13.
	 * Only selected_int is sent to the server.
	 */
	String selected, selected_int;
	/**
	 * Decimal strings of the last fix, set in getDeviceLocation and passed to setData.
	 */
	private String latitude, longitude;
	private DrawerLayout drawer_layout;
	private LinearLayout right_drawer;
	private SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the last known location comes back from the bundle under KEY_LOCATION.
		if (savedInstanceState != null) {
			mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
			CameraPosition cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
		}

		// The layout must be set first, because the map fragment is found inside it.
		setContentView(R.layout.activity_supplier_on_map);
		mPRefs = PreferenceManager.getDefaultSharedPreferences(SupplierOnMapActivity.this);
		db = DatabaseHandler.getInstance(getApplicationContext());
		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady is delivered later on the main thread; init below sets the ids and filter
		// strings that path reads.
		mapFragment.getMapAsync(this);
		init();
	}


	/**
	 * Sets up the header, drawer, search box and chip filter, and loads the ids from preferences;
	 * it starts no network work itself.
	 */
	void init() {
		selected = "";
		selected_int = "";

		drawer_layout = findViewById(R.id.drawer_layout);
		searchView = findViewById(R.id.searchView);
		TextView txt_done = findViewById(R.id.txt_done);
		ImageView img_back = findViewById(R.id.btn_back);
		TextView tv_title = findViewById(R.id.tv_title);

		img_back.setOnClickListener(this);
		// Title text comes from the preference key lbl_Supplier, falling back to "Supplier".
		tv_title.setText(mPRefs.getString("lbl_Supplier", "Supplier"));
		txt_done.setText("Filters");
		txt_done.setOnClickListener(this);
		searchView.setOnClickListener(this);

		right_drawer = findViewById(R.id.right_drawer);
		listview = findViewById(R.id.listview);
		chipCloud = findViewById(R.id.chip_cloud);
		findViewById(R.id.btn_filter_apply).setOnClickListener(this);
		findViewById(R.id.txt_reset).setOnClickListener(this);
		findViewById(R.id.txt_map_full_screen).setOnClickListener(this);


		// The same default preferences, now opened with the application context; the ids read next
		// feed every setData call.
		mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_id = mPRefs.getString("USER_ID", "");
		comp_id = mPRefs.getString("COMPANY_ID", "");
		org_id = mPRefs.getInt("ORGANISATION_ID", 1);



		searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
		searchView.setOnClickListener(this);
		// The list is filtered on every keystroke rather than on submit.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {

				String text = newText;
				// the adapter only exists once the nearby list has been loaded
				if (adapter != null) {
					// An empty, trimmed query restores the full list; any other text keeps rows
					// whose supplier name contains it.
					adapter.filter(text.trim());
				}
				listview.invalidate();
				// Returning false leaves the SearchView's default handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});


		findViewById(R.id.ll_refresh).setOnClickListener(this);

		// Names and type models for the current organisation; chip index i reads the name from the
		// name array and the id from modelList at that same position.
		List supplierTypeNames = db.getSupplierTypeListName(mPRefs.getInt("ORGANISATION_ID", 1));
		final List<TypeMasterModel> modelList = db.getSupplierTypeList(mPRefs.getInt("ORGANISATION_ID", 1));
		String[] sup_type_name = new String[0];
		// With no type models the chip cloud gets an empty label array and shows no chips.
		if (modelList.size() > 0) {
			sup_type_name = (String[]) supplierTypeNames.toArray(new String[0]);
		}
		// A final copy so the anonymous chip listener can index it.
		final String[] finalSup_type_name = sup_type_name;
		// MULTI mode lets several types be selected at once; each selection or deselection updates
		// the two filter strings through the listener.
		new ChipCloud.Configure()
				.chipCloud(chipCloud)
				.selectedColor(Color.parseColor("#ff6900"))
				.selectedFontColor(Color.parseColor("#ffffff"))
				.deselectedColor(Color.parseColor("#e0e0e0"))
				.deselectedFontColor(Color.parseColor("#84837a"))
				.selectTransitionMS(500)
				.deselectTransitionMS(250)
				.labels(sup_type_name)
				.mode(ChipCloud.Mode.MULTI)
				.allCaps(false)
				.gravity(FlowLayout.Gravity.LEFT)
				.textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize))
				.verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing))
				.minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing))
				.chipListener(new ChipListener() {
					@Override
					public void chipSelected(int index) {
						// Selecting A and then B gives 'A','B', and ids 3 and then 13 give "3,13";
						// a comma is added only once the string is non-empty.
						if (selected.isEmpty()) {
							selected = selected.concat("'" + finalSup_type_name[index] + "'");
						} else {
							selected = selected.concat(",'" + finalSup_type_name[index] + "'");
						}

						if (selected_int.isEmpty()) {
							selected_int = selected_int.concat(String.valueOf(modelList.get(index).getCust_type_id()));
						} else {
							selected_int = selected_int.concat("," + String.valueOf(modelList.get(index).getCust_type_id()));
						}
						Log.e("selected", selected_int);
					}

					@Override
					public void chipDeselected(int index) {
						// The three replacements remove the name whether it is followed by a
						// comma, preceded by one, or stands alone. For example, deselecting B from
						// 'A','B' finds no "'B'," and then removes ",'B'", leaving 'A'.
						if (selected.trim().toLowerCase().contains(finalSup_type_name[index].trim().toLowerCase())) {
							selected = selected.replace("'" + finalSup_type_name[index] + "',", "");
							selected = selected.replace("," + "'" + finalSup_type_name[index] + "'", "");
							selected = selected.replace("'" + finalSup_type_name[index] + "'", "");
						}

						// Only the whole id is removed: removing 3 from "3,13" leaves "13", and
						// removing 13 leaves "3".
						if (selected_int.contains(String.valueOf(modelList.get(index).getCust_type_id()))) {
							// Wrapping in commas makes every id look like ",id,". "3,13" becomes
							// ",3,13,", then ",13," after removing ",3,", and the trim gives "13";
							// a lone "3" becomes "," (length 1), which gives "".
							String wrapped = ("," + selected_int + ",").replace("," + String.valueOf(modelList.get(index).getCust_type_id()) + ",", ",");
							selected_int = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
						}
						Log.e("deselected", selected_int);
					}
				})
				.build();

	}

	@Override
	public void onClick(View view) {
		// Apply and refresh request the map again, so onMapReady repeats the permission, location
		// and load steps using the current selected_int.
		switch (view.getId()) {
			case R.id.btn_filter_apply:
				drawer_layout.closeDrawer(right_drawer);
				mapFragment.getMapAsync(this);
				break;
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.ll_refresh:
				mapFragment.getMapAsync(this);
				break;
			case R.id.searchView:
				searchView.setIconified(false);
				break;
			case R.id.txt_done:
				drawer_layout.openDrawer(right_drawer);
				break;
			case R.id.txt_map_full_screen:
				// Passes the current list, which the search filter may have narrowed, to the
				// full-screen map.
				Intent intent = new Intent(this,MapOnFullScreenActivity.class);
				// arrayList is null until the first load has finished.
				intent.putExtra("itemslist",arrayList);
				startActivity(intent);
				break;
			case R.id.txt_reset:
				// The filter strings are emptied next, but the map and list keep the previous
				// results until apply or refresh reloads them.
				chipCloud.setMode(ChipCloud.Mode.NONE);
				chipCloud.setMode(ChipCloud.Mode.MULTI);
				selected = "";
				selected_int = "";
				break;
		}
	}


	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Runs on every getMapAsync request, not only the first, so the info window adapter and
		// permission checks are set up again each time.
		mMap = googleMap;
		// getInfoWindow returns null to keep the default frame, while getInfoContents fills a
		// custom layout with the marker's title (supplier name) and snippet (distance in meters).
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			// Use default InfoWindow frame
			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			// Defines the contents of the InfoWindow
			@Override
			public View getInfoContents(Marker marker) {

				// Getting view from the layout file
				View v = getLayoutInflater().inflate(R.layout.custom_info_contents,
						(FrameLayout) findViewById(R.id.map), false);

				// Getting reference to the TextView to set title
				TextView txt_title = v.findViewById(R.id.title);
				txt_title.setText(marker.getTitle());
				TextView txt_snippet = v.findViewById(R.id.snippet);
				txt_snippet.setText(marker.getSnippet());

				return v;
			}
		});
		// If the permission is not yet held this starts a request. updateLocationUI then disables
		// the location layer, and a later grant re-enters through onRequestPermissionsResult.
		getLocationPermission();

		updateLocationUI();
		locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// With neither provider on, no load happens; LocationTracker shows a settings alert, plus
		// an app settings alert when canAppGetLocation is true.
		if (isGPSEnabled || isNetworkEnabled) {
			getDeviceLocation();
		} else {
			LocationTracker mGPS = new LocationTracker(SupplierOnMapActivity.this, SupplierOnMapActivity.this);
			mGPS.showSettingsAlert();
			if (mGPS.canAppGetLocation()) {
				mGPS.showAppSettingsAlert();
			}
		}
	}

	/**
	 * Uses the fused provider's cached last location, not a fresh fix. The listener is bound to
	 * this activity, so it runs on the main thread where the map can be touched.
	 */
	private void getDeviceLocation() {
		/*
		 * Get the best and most recent location of the device, which may be null in rare
		 * cases when a location is not available.
		 */
		try {
			if (mLocationPermissionGranted) {
				Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
				locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
					@Override
					public void onComplete(@NonNull Task<Location> task) {
						// A successful task can still give a null location (no fix yet). It
						// takes the same fallback as a failed task.
						if (task.isSuccessful() && task.getResult() != null) {
							// Set the map's camera position to the current location of the device.
							mLastKnownLocation = task.getResult();
							try {
								Log.i("location", String.valueOf(mLastKnownLocation.getLatitude()) + " " + String.valueOf(mLastKnownLocation.getLongitude()));
								latitude = String.valueOf(mLastKnownLocation.getLatitude());
								longitude = String.valueOf(mLastKnownLocation.getLongitude());
								// Centres on the device at zoom 17 before the suppliers load; the
								// marker loop in setData moves the camera again.
								mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
										new LatLng(mLastKnownLocation.getLatitude(),
												mLastKnownLocation.getLongitude()), 17));
								// Offline, a dialog is shown and the supplier list is left as it
								// was.
								if (Utils.isOnline(SupplierOnMapActivity.this)) {
									setData(latitude, longitude, org_id, comp_id, user_id, selected_int, mPRefs.getString("TOKEN", ""));
								} else {
									Utils.noInternetDialog(SupplierOnMapActivity.this);
								}
							} catch (NullPointerException nullPointer) {
								nullPointer.printStackTrace();
							}

						} else {
							Log.d(TAG, "Current location is null. Using defaults.");
							Log.e(TAG, "Exception: %s", task.getException());
							// Fallback: default camera, no location button and a toast; setData is
							// not called, so no suppliers are loaded.
							mMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
							mMap.getUiSettings().setMyLocationButtonEnabled(false);
							Toast.makeText(getApplicationContext(), "Could not get your location, please try again", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} catch (SecurityException e) {
			// Reached if the permission is missing when the provider is called even though the
			// flag was true.
			Log.e("Exception: %s", e.getMessage());
		}
	}

	/**
	 * Only sets the flag when the permission is already granted; otherwise the answer arrives
	 * asynchronously in onRequestPermissionsResult.
	 */
	private void getLocationPermission() {
		/*
		 * Request location permission, so that we can get the location of the
		 * device. The result of the permission request is handled by a callback,
		 * onRequestPermissionsResult.
		 */
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			mLocationPermissionGranted = true;
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Reset first, so a denial, an empty result or another request code all leave the flag
		// false.
		mLocationPermissionGranted = false;
		if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mLocationPermissionGranted = true;
				// Requesting the map again re-runs onMapReady, which now finds the permission and
				// loads the suppliers.
				mapFragment.getMapAsync(this);
			}
		}
	}

	/**
	 * Updates the map's UI settings based on whether the user has granted location permission.
	 */
	private void updateLocationUI() {
		if (mMap == null) {
			return;
		}
		try {
			if (mLocationPermissionGranted) {
				mMap.setMyLocationEnabled(true);
				mMap.getUiSettings().setMyLocationButtonEnabled(true);
			} else {
				mMap.setMyLocationEnabled(false);
				mMap.getUiSettings().setMyLocationButtonEnabled(false);
				// Without the permission the cached location is dropped and the request is made
				// again.
				mLastKnownLocation = null;
				getLocationPermission();
			}
		} catch (SecurityException e) {
			Log.e("Exception: %s", e.getMessage());
		}
	}


	/**
	 * Fetches up to 30 suppliers within distance 3 of the given point. With no chips selected,
	 * sup_type_id is sent empty, as "&sup_type_id=". The progress dialog shown here is dismissed
	 * on each exit path of the worker thread.
	 */
	private void setData(final String latitude, final String longitude,
						 final int org_id, final String comp_id, final String logged_in_userid, final String sup_type_id,
						 final String token) {
		// Filled on the worker thread and handed to arrayList only inside the UI runnable, once
		// the loop has stopped.
		final ArrayList<LatLngBean> loadedList = new ArrayList<>();
		Utils.showProgressDialog(SupplierOnMapActivity.this, "");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = WebAccess.executeGetRequest("supplier/nearby/lists?latitude=" + latitude + "&longitude=" + longitude + "&org_id=" + org_id + "&logged_in_userid=" + logged_in_userid + "&comp_id=" + comp_id + "&limit=" + 30 + "&distance=" + 3+"&sup_type_id=" + sup_type_id, token);
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A missing "success" key throws JSONException, which skips to the catch;
						// the UI runnable below still runs with an empty list.
						boolean status = jsonObject.getBoolean("success");
						if (jsonObject.has("response")) {
							final JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
							JSONArray jsonArray = jsonObjectResponse.getJSONArray("result");
							if (status) {
								Log.e("timer", jsonArray.toString());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonChildObject = jsonArray.getJSONObject(i);
									LatLngBean latLngBean = new LatLngBean();
									latLngBean.setTitle(jsonChildObject.getString("sup_name"));
									DecimalFormat df = new DecimalFormat("#");
									// The server distance is scaled by 1000 and rounded to a whole
									// number by the "#" pattern; 0.4567 gives 456.7, which is
									// shown as "457 meters".
									double m = jsonChildObject.optDouble("sup_distance") * 1000;
									latLngBean.setSnippet(df.format(m) + " meters");
									// Coordinates are kept as strings and parsed only when the
									// markers are drawn.
									latLngBean.setLatitude(jsonChildObject.optString("sup_latitude"));
									latLngBean.setLongitude(jsonChildObject.optString("sup_longitude"));
									latLngBean.setCust_id(jsonChildObject.optInt("cust_id"));
									latLngBean.setCust_name(jsonChildObject.optString("cust_name"));
									latLngBean.setSup_id(jsonChildObject.optInt("sup_id"));
									latLngBean.setSup_name(jsonChildObject.optString("sup_name"));
									latLngBean.setSup_type_id(jsonChildObject.optInt("sup_type_id"));
									latLngBean.setSup_address(jsonChildObject.optString("sup_address"));
									latLngBean.setSup_type_name(jsonChildObject.optString("sup_type_name"));
									latLngBean.setSup_distance(jsonChildObject.optDouble("sup_distance"));
									loadedList.add(latLngBean);
								}
								Utils.dismissProgressDialog();
							} else {
								Utils.dismissProgressDialog();
								// Toasts must be shown on the UI thread, so the server message is
								// posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Toast.makeText(getApplicationContext(),
													jsonObjectResponse.getString("message"), Toast.LENGTH_SHORT).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}

						} else {
							Utils.dismissProgressDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.dismissProgressDialog();
					}

					// This runs even after a JSON error, so the map and list are rebuilt from
					// whatever was added to the new list before the failure.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Swapping the reference here means the map, the adapter and the
							// full-screen button all use the new result.
							arrayList = loadedList;
							if (mapFragment != null) {
								// Removes the previous load's markers before the new ones are
								// added.
								mMap.clear();
								if (arrayList.size() > 0) {
									try {
										for (int i = 0; i < arrayList.size(); i++) {
											LatLngBean latLngBean = arrayList.get(i);
											// Parsing sits inside a single try around the loop, so
											// one unparsable coordinate stops all markers after it
											// from being added.
											double latitude = Double.parseDouble(latLngBean.getLatitude());
											double longitude = Double.parseDouble(latLngBean.getLongitude());

											LatLng latLng = new LatLng(latitude, longitude);
											BitmapDescriptor markerIcon = BitmapDescriptorFactory
													.fromResource(R.drawable.cust_map_icon);
											mMap.addMarker(new MarkerOptions().position(latLng).title(latLngBean.getTitle()).snippet(latLngBean.getSnippet()).icon(markerIcon));
											// The camera moves to each marker in turn and zooms to
											// 20, so it ends on the last supplier in the list.
											mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
											mMap.animateCamera(CameraUpdateFactory.zoomTo(20));
										}
									} catch (NumberFormatException nbe) {
										nbe.printStackTrace();
									}
								}
							}
							// The adapter wraps arrayList itself, not a copy, so filtering changes
							// arrayList.
							adapter = new CustomAdapter(getApplicationContext(), arrayList);
							listview.setAdapter(adapter);
							// ll_empty is shown in place of the list when the load returned no
							// rows.
							listview.setEmptyView(findViewById(R.id.ll_empty));
						}
					});
				} else {
					// When there is no response at all, only the dialog is closed; the map and
					// list keep their earlier content.
					Utils.dismissProgressDialog();
				}
			}
		});
		thread.start();
	}

	/**
	 * custom adapter - list view
	 */
	private class CustomAdapter extends BaseAdapter {
		private List<LatLngBean> latLngBeans;
		private Context mContext;
		ArrayList<LatLngBean> arraylist;

		List<LatLngBean> getAllModels() {
			return latLngBeans;
		}

		public CustomAdapter(Context mContext, List<LatLngBean> latLngBeans) {
			this.latLngBeans = latLngBeans;
			this.mContext = mContext;

			// Copy all of the modules into another
			// ArrayList called arraylist
			this.arraylist = new ArrayList<LatLngBean>();
			this.arraylist.addAll(latLngBeans);
		}

		@Override
		public int getCount() {
			return latLngBeans.size();
		}

		@Override
		public LatLngBean getItem(int position) {
			return latLngBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the index of the first element equal to the item, which is the position
			// itself unless an earlier element compares equal.
			return latLngBeans.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is given; the ViewHolder stored in the
			// tag saves repeated lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rowview_cust_sup_map, null);
				holder = new ViewHolder();
				holder.txt_name = convertView.findViewById(R.id.txt_name);
				holder.txt_distance = convertView.findViewById(R.id.txt_distance);
				holder.txt_address = convertView.findViewById(R.id.txt_address);
				holder.img_direction = convertView.findViewById(R.id.img_direction);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			final LatLngBean lngBean = getItem(position);
			holder.txt_name.setText(lngBean.getSup_name());
			// Kilometres to three decimals in the default locale; 1.5 is shown as "1.500 kms".
			holder.txt_distance.setText(MessageFormat.format("{0} kms", String.format("%.3f", lngBean.getSup_distance())));
			holder.txt_address.setText(lngBean.getSup_address());

			// Tapping a row opens SupplierSubActivity with the supplier's name, type id and id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mapIntent = new Intent(SupplierOnMapActivity.this, SupplierSubActivity.class);
					mapIntent.putExtra("title",lngBean.getSup_name());
					mapIntent.putExtra("type_id",lngBean.getSup_type_id());
					mapIntent.putExtra("id",lngBean.getSup_id());
					startActivity(mapIntent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView txt_name, txt_distance, txt_address;
			private ImageView img_direction;
		}

		/**
		 * Lowercases with the default locale, empties the shown list and refills it from the full
		 * copy. "ab" keeps "Abc Traders", and an empty query restores every row before the list is
		 * redrawn.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			latLngBeans.clear();
			if (charText.length() == 0) {
				latLngBeans.addAll(arraylist);
			} else {
				for (LatLngBean wp : arraylist) {
					if (charText.length() != 0 && wp.getSup_name().toLowerCase(Locale.getDefault()).contains(charText)) {
						latLngBeans.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}
	}
}
