/*
 * Provides a pincode lookup screen: the activity hosts one SearchFragment that searches by pincode
 * prefix, by office or district name text, or by a district picked from a fixed list. The fragment
 * turns the chosen mode and text into an SQL-style where clause and hands it to a PinLoader under
 * loader id 16. It shows the returned page of PinRecord rows in a list. A PaginationState object
 * records the first and last keys of each finished load, and the previous and next buttons restart
 * the loader from one of them. Tapping a row opens a dialog with that record's details, and a
 * banner ad is loaded under the results.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.app.text.bhoot.ki.kahaniya.utils.OfficeInfoDecoder;
import com.app.text.bhoot.ki.kahaniya.utils.SearchHeaderView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import pindata.PinLoader;
import pindata.PinLoader.PageDirection;
import pindata.PinRecord;

import java.util.List;

/**
 * Hosts the search fragment under a custom toolbar; the action bar is hidden so only the layout's
 * own title and back arrow show.
 */
public class PinSearchActivity  extends AppCompatActivity {

	ImageView backArrow;
	TextView toolbarTitle;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pincode_search_activity);

		// Pan mode keeps the window size fixed and shifts the content so the focused field stays
		// above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setText("Search Pincode");
		toolbarTitle.setTextColor(getResources().getColor(R.color.white));
		toolbarTitle.setTextSize(22);
		backArrow = (ImageView) findViewById(R.id.arrow);
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setupPlaceholder();

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The fragment is placed into content_frame; all search, list and ad work happens inside
		// it.
		transaction.add(R.id.content_frame, new SearchFragment())
				.commit();

	}

	/**
	 * Hides the soft keyboard using the window token of the view that currently has focus in the
	 * given activity; the fragment calls it after the search button is pressed.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
	private void  setupPlaceholder() {
	}


	/**
	 * Lifecycle order matters here: onCreate reads the page size, onCreateView finds the views and
	 * starts the loader, and onActivityCreated, which runs after onCreateView, wires the spinners,
	 * list and text watcher to those views.
	 */
	public static class SearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<PinRecord>>,
			TextWatcher, SearchHeaderView.PageNavigationListener, View.OnClickListener,
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Items shown by the district spinner; the picked entry's text becomes selectedDistrict
		 * and is used verbatim in the district equality filter.
		 */
		private static final String[] districtNames={
				"Adilabad","Agra","Ahmed Nagar","Ahmedabad","Aizawl","Ajmer","Akola","Alappuzha",
				"Aligarh","Alirajpur","Allahabad","Almora","Alwar","Ambala","Ambedkar Nagar",
				"Amravati","Amreli","Amritsar","Anand","Ananthapur","Ananthnag","Angul",
				"Anuppur","Araria","Ariyalur","Arwal","Ashok Nagar","Auraiya","Aurangabad",
				"Aurangabad(BH)","Azamgarh","Bagalkot","Bageshwar","Bagpat","Bahraich","Balaghat",
				"Balangir","Baleswar","Ballia","Balrampur","Banaskantha","Banda","Bandipur",
				"Bangalore","Bangalore Rural","Banka","Bankura","Banswara","Barabanki",
				"Baramulla","Baran","Bardhaman","Bareilly","Bargarh","Barmer","Barnala","Barpeta",
				"Barwani","Bastar","Basti","Bathinda","Beed","Begusarai","Belgaum","Bellary","Betul",
				"Bhadrak","Bhagalpur","Bhandara","Bharatpur","Bharuch","Bhavnagar","Bhilwara","Bhind",
				"Bhiwani","Bhojpur","Bhopal","Bidar","Bijapur(CGH)","Bijapur(KAR)","Bijnor","Bikaner",
				"Bilaspur (HP)","Bilaspur(CGH)","Birbhum","Bishnupur","Bokaro","Bongaigaon","Boudh",
				"Budaun","Budgam","Bulandshahr","Buldhana","Bundi","Burhanpur","Buxar","Cachar",
				"Central Delhi","Chamba","Chamoli","Champawat","Champhai","Chamrajnagar","Chandauli",
				"Chandel","Chandigarh","Chandrapur","Changlang","Chatra","Chennai","Chhatarpur",
				"Chhindwara","Chickmagalur","Chikkaballapur","Chitradurga","Chitrakoot","Chittoor","Chittorgarh",
				"Churachandpur","Churu","Coimbatore","Cooch Behar","Cuddalore","Cuddapah","Cuttack",
				"Dadra and Nagar Haveli","Dahod","Dakshina Kannada","Daman","Damoh","Dantewada","Darbhanga",
				"Darjiling","Darrang","Datia","Dausa","Davangere","Debagarh","Dehradun","Deoghar",
				"Deoria","Dewas","Dhalai","Dhamtari","Dhanbad","Dhar","Dharmapuri","Dharwad","Dhemaji",
				"Dhenkanal","Dholpur","Dhubri","Dhule","Dibang Valley","Dibrugarh","Dimapur","Dindigul",
				"Dindori","Diu","Doda","Dumka","Dungarpur","Durg","East Champaran","East Delhi","East Garo Hills",
				"East Godavari","East Kameng","East Khasi Hills","East Midnapore","East Nimar","East Siang",
				"East Sikkim","East Singhbhum","Ernakulam","Erode","Etah","Etawah","Faizabad","Faridabad",
				"Faridkot","Farrukhabad","Fatehabad","Fatehgarh Sahib","Fatehpur","Firozabad","Firozpur",
				"Gadag","Gadchiroli","Gajapati","Gandhi Nagar","Ganganagar","Ganjam","Garhwa","Gariaband","Gautam Buddha Nagar",
				"Gaya","Ghaziabad","Ghazipur","Giridh","Goalpara","Godda","Golaghat","Gonda","Gondia",
				"Gopalganj","Gorakhpur","Gulbarga","Gumla","Guna","Guntur","Gurdaspur","Gurgaon",
				"Gwalior","Hailakandi","Hamirpur","Hamirpur(HP)","Hanumangarh","Harda","Hardoi","Haridwar",
				"Hassan","Hathras","Haveri","Hazaribag","Hingoli","Hisar","Hooghly","Hoshangabad",
				"Hoshiarpur","Howrah","Hyderabad","Idukki","Imphal East","Imphal West","Indore",
				"Jabalpur","Jagatsinghapur","Jaintia Hills","Jaipur","Jaisalmer","Jajapur","Jalandhar","Jalaun",
				"Jalgaon","Jalna","Jalor","Jalpaiguri","Jammu","Jamnagar","Jamtara","Jamui","Janjgir-champa","Jashpur",
				"Jaunpur","Jehanabad","Jhabua","Jhajjar","Jhalawar","Jhansi","Jharsuguda","Jhujhunu",
				"Jind","Jodhpur","Jorhat","Junagadh","Jyotiba Phule Nagar","K.V.Rangareddy","Kachchh","Kaimur (Bhabua)",
				"Kaithal","Kalahandi","Kamrup","Kanchipuram","Kandhamal","Kangra","Kanker","Kannauj","Kannur",
				"Kanpur Dehat","Kanpur Nagar","Kanyakumari","Kapurthala","Karaikal","Karauli","Karbi Anglong",
				"Kargil","Karim Nagar","Karimganj","Karnal","Karur","Kasargod","Kathua","Katihar","Katni","Kaushambi",
				"Kawardha","Kendrapara","Kendujhar","Khagaria","Khammam","Khandwa","Khargone","Kheda","Kheri","Khorda",
				"Khunti","Kinnaur","Kiphire","Kishanganj","Kodagu","Koderma","Kohima","Kokrajhar","Kolar","Kolasib","Kolhapur",
				"Kolkata","Kollam","Koppal","Koraput","Korba","Koriya","Kota","Kottayam","Kozhikode",
				"Krishna","Krishnagiri","Kulgam","Kullu","Kupwara","Kurnool","Kurukshetra","Kurung Kumey","Kushinagar",
				"Lahul and Spiti","Lakhimpur","Lakhisarai","Lakshadweep","Lalitpur","Latehar","Latur","Lawngtlai","Leh",
				"Lohardaga","Lohit","Longleng","Lower Dibang Valley","Lower Subansiri","Lucknow","Ludhiana","Lunglei",
				"Madhepura","Madhubani","Madurai","Mahabub Nagar","Maharajganj","Mahasamund","Mahe","Mahendragarh","Mahesana","Mahoba",
				"Mainpuri","Malappuram","Malda","Malkangiri","Mammit","Mandi","Mandla","Mandsaur","Mandya","Mansa","Marigaon",
				"Mathura","Mau","Mayurbhanj","Medak","Medinipur","Meerut","Mirzapur","Moga","Mohali","Mokokchung","Mon","Moradabad",
				"Morena","Muktsar","Mumbai","Munger","Murshidabad","Muzaffarnagar","Muzaffarpur","Mysore","NULL",
				"Nabarangapur","Nadia","Nagaon","Nagapattinam","Nagaur","Nagpur","Nainital","Nalanda","Nalbari","Nalgonda",
				"Namakkal","Nanded","Nandurbar","Narayanpur","Narmada","Narsinghpur","Nashik","Navsari","Nawada","Nawanshahr","Nayagarh","Neemuch",
				"Nellore","New Delhi","Nicobar","Nilgiris","Nizamabad","North 24 Parganas","North And Middle Andaman","North Cachar Hills",
				"North Delhi","North Dinajpur","North East Delhi","North Goa","North Sikkim","North Tripura","North West Delhi",
				"Nuapada","Osmanabad","Pakur","Palakkad","Palamau","Pali","Panch Mahals","Panchkula","Panipat","Panna","Papum Pare","Parbhani","Patan","Pathanamthitta","Patiala",
				"Patna","Pauri Garhwal","Perambalur","Peren","Phek","Pilibhit","Pithoragarh","Pondicherry",
				"Poonch","Porbandar","Prakasam","Pratapgarh","Pudukkottai","Pulwama","Pune",
				"Puri","Purnia","Puruliya","Raebareli","Raichur","Raigarh","Raigarh(MH)","Raipur","Raisen","Rajauri","Rajgarh","Rajkot","Rajnandgaon",
				"Rajsamand","Ramanagar","Ramanathapuram","Ramgarh","Rampur","Ranchi","Ratlam","Ratnagiri","Rayagada","Reasi","Rewa","Rewari","Ri Bhoi","Rohtak","Rohtas","Ropar","Rudraprayag","Rupnagar","Sabarkantha",
				"Sagar","Saharanpur","Saharsa","Sahibganj","Saiha","Salem","Samastipur","Sambalpur","Sangli","Sangrur","Sant Kabir Nagar","Sant Ravidas Nagar","Saran","Satara","Satna",
				"Sawai Madhopur","Sehore","Senapati","Seoni","Seraikela-kharsawan","Serchhip","Shahdol","Shahjahanpur","Shajapur","Sheikhpura","Sheohar","Sheopur","Shimla","Shimoga",
				"Shivpuri","Shopian","Shrawasti","Sibsagar","Siddharthnagar","Sidhi","Sikar","Simdega","Sindhudurg","Singrauli","Sirmaur","Sirohi","Sirsa","Sitamarhi","Sitapur","Sivaganga",
				"Siwan","Solan","Solapur","Sonapur","Sonbhadra","Sonipat","Sonitpur","South 24 Parganas","South Andaman","South Delhi","South Dinajpur","South Garo Hills","South Goa","South Sikkim","South Tripura",
				"South West Delhi","Srikakulam","Srinagar",
				"Sultanpur","Sundergarh","Supaul","Surat","Surendra Nagar","Surguja","Tamenglong","Tapi","Tarn Taran","Tawang","Tehri Garhwal","Thane","Thanjavur","The Dangs",
				"Theni","Thiruvananthapuram","Thoubal","Thrissur","Tikamgarh","Tinsukia","Tirap","Tiruchirappalli","Tirunelveli","Tiruvallur","Tiruvannamalai","Tiruvarur","Tonk","Tuensang","Tumkur",
				"Tuticorin","Udaipur","Udham Singh Nagar","Udhampur","Udupi","Ujjain","Ukhrul","Umaria","Una","Unnao","Upper Siang","Upper Subansiri","Uttara Kannada","Uttarkashi",
				"Vadodara","Vaishali","Valsad","Varanasi","Vellore","Vidisha","Villupuram","Virudhunagar","Visakhapatnam","Vizianagaram","Warangal","Wardha","Washim","Wayanad",
				"West Champaran","West Delhi","West Garo Hills","West Godavari","West Kameng","West Khasi Hills","West Midnapore","West Nimar","West Siang","West Sikkim","West Singhbhum",
				"West Tripura","Wokha","Yadgir","Yamuna Nagar","Yavatmal","Zunhebotto"
		};
		/**
		 * Shared paging cursor, created and reset in onCreateView and read by onCreateLoader to
		 * choose the start key and direction.
		 */
		private PaginationState paging;
		MaterialSpinner searchTypeSpinner;
		MaterialSpinner districtSpinner;

		/**
		 * Positions 0, 1 and 2 map to PINCODE, OFFICE and DISTRICT in the type spinner's switch,
		 * not to the SearchType declaration order, so this order and that switch must change
		 * together.
		 */
		private static final String[] searchTypeLabels = {"Search by Pincode", "Search by Office Name", "Search by District"};
		private View rootView = null;
		/**
		 * Latest search text of at least three characters, or null after a type change or a
		 * district pick; buildQuery reads it.
		 */
		private String searchText = null;
		private PinAdapter pinAdapter = null;
		private EditText searchInput = null;
		FrameLayout adContainer;
		private com.google.android.gms.ads.AdView adView;
		/**
		 * Stays null until a district is picked, and nothing in this class sets it back, so once
		 * set, applyQuery and goToNextPage restart the loader even with empty text.
		 */
		private String selectedDistrict = null;

		/**
		 * Static, so the last tapped record is shared by every instance of this fragment class.
		 */
		static PinRecord selectedPin;
		/**
		 * Stays -1 until onCreate reads the preference; a loaded page shorter than this marks the
		 * last page.
		 */
		private int itemsPerPage = -1;
		private SearchType searchType = SearchType.PINCODE;
		private SearchHeaderView searchHeader = null;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		/**
		 * Only text longer than two characters is kept; deleting from "560" to "56" leaves
		 * searchText at "560", and clearing the field on a type change leaves the null set by that
		 * change.
		 */
		@Override
		public void afterTextChanged(Editable editable) {
			if (editable.toString().length() > 2) {
				searchText = editable.toString();
			}

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Picking a district starts a fresh first-page load; applyQuery(null) clears the text,
			// so the query is only the district equality, for example Districtname='Agra'.
			districtSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
				@Override
				public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
					if (view != null) {
						selectedDistrict = view.getText().toString();
						paging.reset();
						applyQuery(null);
					}
				}
			});
			searchTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
				@Override
				public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
					// Any type change discards the current paging and text, so the next search
					// starts from the first page.
					paging.reset();
					searchText = null;
					switch (position) {
						case 0:
							searchType = SearchType.PINCODE;
							// The district spinner is shown only in district mode; setText("")
							// fires afterTextChanged with length zero, which leaves searchText
							// null.
							getActivity().findViewById(R.id.districts).setVisibility(View.GONE);
							searchInput.setText("");
							// Pincode mode switches the keyboard to digits; the two text modes
							// switch it back.
							searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
							searchInput.setHint(getString(R.string.lbl_pincode_search));
							break;
						case 1:
							searchType = SearchType.OFFICE;
							getActivity().findViewById(R.id.districts).setVisibility(View.GONE);
							searchInput.setText("");
							searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
							searchInput.setHint(getString(R.string.lbl_office_search));
							break;
						case 2:
							searchType = SearchType.DISTRICT;
							getActivity().findViewById(R.id.districts).setVisibility(View.VISIBLE);
							searchInput.setText("");
							searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
							searchInput.setHint(getString(R.string.lbl_officeonly_search));
							break;
					}
				}
			});
			// The list's adapter and row-click handler are attached here; a click finds its record
			// through the tag set in PinAdapter.getView.
			pinAdapter = new PinAdapter(getActivity());
			((ListView) rootView.findViewById(R.id.pin_list)).setAdapter(pinAdapter);
			((ListView) rootView.findViewById(R.id.pin_list)).setOnItemClickListener(new PinItemClickListener());
			searchInput.addTextChangedListener(this);
		}

		@Override
		public void onClick(View clicked) {
			// The search button restarts from the first page with the stored text and then hides
			// the keyboard; applyQuery skips the load when there is neither a district nor text.
			if (clicked.getId() == R.id.btn_search) {
				paging.reset();
				applyQuery(searchText);
				hideKeyboard(getActivity());
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setHasOptionsMenu(true);
			getActivity().setProgressBarIndeterminateVisibility(true);
			try {
				// The preference is stored as a string; a value such as "abc" throws
				// NumberFormatException, so the catch falls back to 10 and writes "10" back so
				// later reads parse.
				itemsPerPage = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("itemsperpage", "10"));
			} catch (NumberFormatException e) {
				itemsPerPage = 10;
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("itemsperpage", "10").commit();
			}
		}

		@Override
		public Loader<List<PinRecord>> onCreateLoader(int id, Bundle args) {
			// Every new or restarted load shows the header's progress until onLoadFinished or
			// onLoaderReset hides it.
			searchHeader.showProgress();
			switch (paging.pageDirection) {


				// Going back passes the first key of the current page; forward and first loads
				// pass the last key, which is -1 right after a reset.
				case BACKWORD:
					return new PinLoader(getActivity(), buildQuery(), paging.firstKey, paging.pageDirection, 0);
				case FORWARD:
					return new PinLoader(getActivity(), buildQuery(), paging.lastKey, paging.pageDirection, 0);
				default:
					return new PinLoader(getActivity(), buildQuery(), paging.lastKey, paging.pageDirection, 0);
			}

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.pincode_search_all_activity, container, false);
			searchInput = (EditText) rootView.findViewById(R.id.et_search);
			rootView.findViewById(R.id.btn_search).setOnClickListener(this);
			searchHeader = (SearchHeaderView) rootView.findViewById(R.id.search_header);
			searchTypeSpinner = (MaterialSpinner) rootView.findViewById(R.id.search_type);
			districtSpinner = (MaterialSpinner) rootView.findViewById(R.id.districts);
			searchTypeSpinner.setItems(searchTypeLabels);
			districtSpinner.setItems(districtNames);
			searchHeader.setClickListener(this);
			// Paging must exist before initLoader, because onCreateLoader reads its direction and
			// keys when the loader is created.
			paging = new PaginationState();
			paging.reset();
			// Id 16 is the same id every restartLoader call uses, so each restart replaces this
			// loader and reports to the same callbacks.
			getActivity().getLoaderManager().initLoader(16, null, this);
			adContainer = (FrameLayout) rootView.findViewById(R.id.ad_view_container);
			loadAds();
			return rootView;
		}


		private class PinItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record comes from the tag PinAdapter.getView put on the row's pincode view,
				// not from the position.
				selectedPin = (PinRecord) view.findViewById(R.id.pincode).getTag();
				// The decoded array supplies four fields, as put into the bundle below: index 0
				// office type, 1 delivery status, 2 state and 3 circle; the other fields come
				// straight from the record.
				String[] decoded = OfficeInfoDecoder.decode(selectedPin.typeCode);
				Bundle pinDataBundle = new Bundle();
				pinDataBundle.putString("pin", String.valueOf(selectedPin.pincode));
				pinDataBundle.putString("office", selectedPin.officeName);
				pinDataBundle.putString("otype", decoded[0]);
				pinDataBundle.putString("dstatus", decoded[1]);
				pinDataBundle.putString("division", selectedPin.division);
				pinDataBundle.putString("region", selectedPin.region);
				pinDataBundle.putString("circle", decoded[3]);
				pinDataBundle.putString("taluk", selectedPin.taluk);
				pinDataBundle.putString("district", selectedPin.district);
				pinDataBundle.putString("state", decoded[2]);
				// The dialog gets its data only through these arguments, so these keys must match
				// the ones read in PinDetailsDialog.
				PinDetailsDialog pinDetail = new PinDetailsDialog();
				pinDetail.setArguments(pinDataBundle);
				pinDetail.show(getFragmentManager(), "pindetails");
			}

		}

		@Override
		public void onLoaderReset(Loader<List<PinRecord>> loader) {
			// When the loader's data goes away, the list is emptied and paging returns to its
			// first-page state.
			paging.reset();
			searchHeader.hideProgress();
			pinAdapter.replaceItems(null);
		}

		@Override
		public void onLoadFinished(Loader<List<PinRecord>> loader,
								   List<PinRecord> data) {
			searchHeader.hideProgress();
			if (data != null) {

				// An empty result resets paging but leaves the previous and next buttons as they
				// were; the list is then cleared below.
				if (data.size() < 1) {
					paging.reset();
				} else {
					// The first page's leading key marks where "previous" must stop
					if (PageDirection.FIRST == paging.pageDirection) {
						// Example: a first load returning keys 101 to 110 sets startKey to 101.
						paging.atFirstPage = true;
						paging.startKey = data.get(0).key;
					}
					// Example with itemsPerPage 10: a page of keys 101 to 110 sets firstKey 101
					// and lastKey 110, so next passes 110 and previous passes 101 to the loader.
					paging.firstKey = data.get(0).key;
					paging.lastKey = data.get(data.size() - 1).key;
					// This recomputes the flag for every direction, so a backward load that
					// returns the page starting at startKey hides the previous button again.
					paging.atFirstPage = paging.firstKey == paging.startKey;
					// A short page means no more rows: 7 rows with a page size of 10 hides next,
					// while exactly 10 rows keeps it visible even when nothing follows, and that
					// next click then gets an empty page.
					if (data.size() < itemsPerPage) {
						paging.atLastPage = true;
					} else {
						paging.atLastPage = false;
					}
					searchHeader.setPrevBtnVisibility(View.VISIBLE);
					searchHeader.setNextBtnVisibility(View.VISIBLE);
					if (paging.atFirstPage) {
						searchHeader.setPrevBtnVisibility(View.GONE);
					}
					if (paging.atLastPage) {
						searchHeader.setNextBtnVisibility(View.GONE);
					}
				}
			}
			// A null result also reaches here and clears the list.
			pinAdapter.replaceItems(data);
		}

		@Override
		public void onPause() {
			super.onPause();
			if (adView != null)
				adView.pause();
			// The listener is registered only between onResume and onPause, so page-size changes
			// made while paused are not seen here.
			PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
		}

		/**
		 * Header callback for the previous button.
		 */
		@Override
		public void onPreviousClicked() {
			goToPreviousPage();
		}

		/**
		 * Header callback that advances to the next page.
		 */
		@Override
		public void onPageChanged() {
			goToNextPage();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (adView != null)
				adView.resume();
			PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Keeps the page size in step with the preference while the fragment is resumed.
			if (key.equals("itemsperpage"))
				itemsPerPage = Integer.valueOf(sharedPreferences.getString(key, "10"));
		}

		/**
		 * Every user value passes through escapeQuotes. Examples: pincode "560" gives pin LIKE
		 * '560%', a prefix match; office text "Fort" gives officename LIKE '%Fort%' OR
		 * Districtname LIKE '%Fort%'; district Agra with text Fort gives Districtname='Agra' AND
		 * officename LIKE '%Fort%'.
		 */
		private String buildQuery() {
			String query = null;
			switch (searchType) {
				case DISTRICT:
					query = "Districtname='" + escapeQuotes(selectedDistrict) + "'";
					// District mode adds the office filter only for non-empty text.
					if (searchText != null && searchText.length() > 0) {
						query += " AND officename LIKE '%" + escapeQuotes(searchText) + "%'";
					}
					break;
				case OFFICE:
					query = "officename LIKE '%" + escapeQuotes(searchText) + "%' OR Districtname LIKE '%" + escapeQuotes(searchText) + "%'";
					break;
				case PINCODE:
					query = "pin LIKE '" + escapeQuotes(searchText) + "%'";
					break;
			}
			return query;
		}

		// Doubles single quotes so the value stays inside its SQL string literal
		private static String escapeQuotes(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		@Override
		public void onDestroy() {
			// The ad is destroyed before the fragment itself is torn down.
			if (adView != null)
				adView.destroy();
			super.onDestroy();
		}

		/**
		 * Stores the text even when no load follows, so the paging calls that pass searchText keep
		 * it; the loader restarts only with a district or non-empty text.
		 */
		private void applyQuery(String query) {
			searchText = query;
			if (selectedDistrict != null || (query != null && query.length() != 0))
				getActivity().getLoaderManager().restartLoader(16, null, this);
		}

		private void loadAds() {

			// Initializes the ads SDK with a listener that does nothing on completion; the banner
			// is created and requested right after, without waiting for it.
			MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			adView = new com.google.android.gms.ads.AdView(getActivity());
			adView.setAdUnitId(getString(R.string.google_banner_id));
			// The view is attached to the layout's container before its size and request are set
			// in loadBannerAd.
			adContainer.addView(adView);
			loadBannerAd();
		}

		private AdSize buildAdSize() {
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			float widthPixels = outMetrics.widthPixels;
			float density = outMetrics.density;
			// Converts pixels to a density-independent width: 1080 pixels at density 3.0 gives
			// 360, and 120 is passed as the maximum height of the adaptive inline size.
			int adWidth = (int) (widthPixels / density);
			return AdSize.getInlineAdaptiveBannerAdSize(adWidth, 120);
		}

		private void loadBannerAd() {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = buildAdSize();
			// The size is set on the view before loadAd, since an AdView needs a size to request
			// an ad.
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		}

		private void goToNextPage() {
			// On the last page a toast is shown and no load starts.
			if (paging.atLastPage) {
				Toast.makeText(getActivity(), "Last Page", Toast.LENGTH_LONG).show();
				return;
			}
			// Same condition as applyQuery: with no district and no text there is nothing to page
			// through, and pageIndex stays unchanged.
			if (selectedDistrict != null || (searchText != null && searchText.length() != 0)) {
				paging.pageDirection = PageDirection.FORWARD;
				// pageIndex counts pages from the first load, so going back can stop at zero.
				paging.pageIndex++;
				applyQuery(searchText);
				getActivity().getLoaderManager().restartLoader(16, null, this);
			}
		}

		private void goToPreviousPage() {
			// At index zero there is no earlier page; the index is clamped to zero and nothing
			// loads.
			if (paging.pageIndex <= 0) {
				paging.pageIndex = 0;
				return;
			}
			// Clears the last-page flag so next is allowed again; BACKWORD makes onCreateLoader
			// pass firstKey. Example: from pageIndex 2 this loads page 1.
			paging.atLastPage = false;
			paging.pageDirection = PageDirection.BACKWORD;
			paging.pageIndex--;
			applyQuery(searchText);
		}

		/**
		 * Each row shows pincode, office and district and carries its record as a tag.
		 */
		public class PinAdapter extends ArrayAdapter<PinRecord> {

			private LayoutInflater inflater;

			public PinAdapter(Context context) {

				super(context, R.layout.pincode_list_item);
				this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			}

			/**
			 * Clears first so each call fully replaces the rows; null leaves the list empty.
			 */
			public void replaceItems(List<PinRecord> items) {

				clear();
				if (items != null) {
					for (int index = 0; index < items.size(); index++) {
						add(items.get(index));
					}
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					// Rows are inflated only when no recycled view is given; a recycled view gets
					// every field and the tag overwritten below.
					convertView = inflater.inflate(R.layout.pincode_list_item, parent, false);
				}
				PinRecord item = getItem(position);
				((TextView) convertView.findViewById(R.id.pincode)).setText(String.valueOf(item.pincode));
				((TextView) convertView.findViewById(R.id.office)).setText(item.officeName);
				((TextView) convertView.findViewById(R.id.district)).setText(item.district);

				// The tag is rewritten on each bind so a recycled row never keeps an older record.
				convertView.findViewById(R.id.pincode).setTag(item);
				return convertView;
			}
		}


		enum SearchType {
			PINCODE, DISTRICT, OFFICE
		}

		/**
		 * firstKey and lastKey bound the current page, startKey holds the first key of the first
		 * page, and the two flags drive the header buttons.
		 */
		private class PaginationState {
			public int lastKey;
			public int startKey;
			public PageDirection pageDirection;
			public int pageIndex;
			public int firstKey;
			public boolean atFirstPage;
			public boolean atLastPage;

			/**
			 * First-page state: lastKey -1 is what a FIRST load passes to the loader, and
			 * atFirstPage starts true until onLoadFinished recomputes it.
			 */
			public void reset() {
				startKey = 0;
				lastKey = -1;
				firstKey = 0;
				pageIndex = 0;
				atFirstPage = true;
				atLastPage = false;
				pageDirection = PageDirection.FIRST;
			}
		}

		/**
		 * Shows the fields put into its arguments by the item click listener.
		 */
		public static class PinDetailsDialog extends DialogFragment {
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				Bundle args = getArguments();
				String title = "";
				int iconResId = android.R.drawable.ic_dialog_alert;
				// Title and icon come from the arguments; the click listener sets neither key, so
				// the title is null and getInt returns 0, which skips setIcon.
				if (args != null) {
					title = args.getString("title");
					iconResId = args.getInt("iconResId");
				}
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
				alertBuilder.setTitle(title);
				// Not cancelable, so only the Done button closes it.
				alertBuilder.setCancelable(false);
				if (iconResId != 0) {
					alertBuilder.setIcon(iconResId);
				}
				alertBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// The content sits in a ScrollView so long values stay reachable on small screens.
				ScrollView scrollView = new ScrollView(getActivity());
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = inflater.inflate(R.layout.pincode_show_dialog, null);
				((TextView) contentView.findViewById(R.id.pincode)).setText(args.getString("pin"));
				((TextView) contentView.findViewById(R.id.officename)).setText(args.getString("office"));
				((TextView) contentView.findViewById(R.id.officetype)).setText(args.getString("otype"));
				((TextView) contentView.findViewById(R.id.deliverystatus)).setText(args.getString("dstatus"));
				((TextView) contentView.findViewById(R.id.division)).setText(args.getString("division"));
				((TextView) contentView.findViewById(R.id.region)).setText(args.getString("region"));
				((TextView) contentView.findViewById(R.id.circle)).setText(args.getString("circle"));
				((TextView) contentView.findViewById(R.id.taluk)).setText(args.getString("taluk"));
				((TextView) contentView.findViewById(R.id.district)).setText(args.getString("district"));
				((TextView) contentView.findViewById(R.id.state)).setText(args.getString("state"));
				scrollView.addView(contentView);

				alertBuilder.setView(scrollView);
				return alertBuilder.create();
			}
		}

	}
}
