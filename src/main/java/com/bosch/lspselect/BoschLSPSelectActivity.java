/*
 * Drives the main tab bar. Each tab press either runs LoadDataTask, which prepares the loudspeaker
 * singletons off the UI thread and then calls processData, or goes straight to handleTabClicked.
 * processData builds the adapter and fragment for the requested key and hands the tab to
 * handleTabClicked. That method marks the tab and calls showTabContent, which swaps tab_content
 * and records currentTab. onBackStackChanged works out the selected tab again from whichever
 * fragment is now shown, and the static helpers at the end check data file names and counts
 * against fixed tables.
 */
package com.bosch.lspselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.bosch.lspselect.controls.MyProgressDialog;
import com.bosch.lspselect.fragments.Categories;
import com.bosch.lspselect.fragments.CategoriesDelegate;
import com.bosch.lspselect.fragments.Collection;
import com.bosch.lspselect.fragments.CollectionDelegate;
import com.bosch.lspselect.fragments.InformationFragment;
import com.bosch.lspselect.fragments.Tools;
import com.bosch.lspselect.fragments.ToolsDelegate;
import com.bosch.lspselect.model.CategoriesAdapter;
import com.bosch.lspselect.model.ImagesDataSource;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerAdapter;
import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.model.ToolsAdapter;
import com.bosch.lspselect.utils.Analytics;
import com.bosch.lspselect.utils.Constants;

import java.io.IOException;

import org.json.JSONException;

/**
 * Main tabbed screen. Collection, Categories and Favourites first load data on a background task
 * and then swap the fragment. Information and Tools switch at once because they need no data.
 */
public class BoschLSPSelectActivity extends FragmentActivity 
implements CollectionDelegate, CategoriesDelegate, ToolsDelegate, FragmentManager.OnBackStackChangedListener {
    
    /**
     * Main collection fragment, rebuilt on every collection load; it is matched by identity in
     * onBackStackChanged and refreshed after each activity result.
     */
    private Collection collection = null;
	/**
	 * Keys passed to LoadDataTask.execute and matched case-insensitively in processData; the
	 * categories_collection key opens CollectionActivity instead of switching a tab.
	 */
	final String TAB_COLLECTION = "collection";
	final String TAB_CATEGORIES = "categories";
	final String TAB_CATEGORIES_COLLECTION = "categories_collection";
	final String TAB_FAVORITIES = "favorities";
	
	/**
	 * Shown in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	MyProgressDialog mMyProgressDialog;
	
	private ImageButton tabCollection;
	private ImageButton tabCategories;
	private ImageButton tabFavourites;
	private ImageButton tabDealers;
	private ImageButton tabInformation;
	private ImageButton tabTools;
	private LoudspeakerAdapter loudspeakerAdapter;
	private CategoriesAdapter categoriesAdapter;
	private ToolsAdapter toolsAdapter;
	private Categories categories;
	private Tools tools;
	private Collection favorities;
	private InformationFragment information;
	/**
	 * Tab whose content was last committed; showTabContent uses it to skip replacing content when
	 * the same tab is pressed again.
	 */
	private ImageButton currentTab;
    private FragmentManager fragmentManager;
	
	/**
	 * Request code for SPLToolActivity, recognised in onActivityResult.
	 */
	static final int RESULT_SPLTOOL = 6000;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		
		//tracking screen
		Analytics.trackScreen("Main");
        
		getWindow().setFormat(PixelFormat.RGB_565);
		
		tabCollection = (ImageButton) findViewById(R.id.tab_collection);
		tabCategories = (ImageButton) findViewById(R.id.tab_categories);
		tabFavourites = (ImageButton) findViewById(R.id.tab_favourites);
		tabInformation = (ImageButton) findViewById(R.id.tab_information);
		tabTools = (ImageButton) findViewById(R.id.tab_tools);
		
		// The collection tab is marked before its data exists, to match the load started at the
		// end of onCreate.
		tabCollection.setSelected(true);
        
		tabCollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation( AnimationUtils.loadAnimation(BoschLSPSelectActivity.this, android.R.anim.fade_out));
				// A typeId of -1 means no category, so doInBackground skips
				// prepareLoudspeakersForCategory.
				LoadDataTask loadDataTask = new LoadDataTask(BoschLSPSelectActivity.this, tabCollection, -1);
				loadDataTask.execute(TAB_COLLECTION);
			}
		});
		
		tabCategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation( AnimationUtils.loadAnimation(BoschLSPSelectActivity.this, android.R.anim.fade_out));
				LoadDataTask loadDataTask = new LoadDataTask(BoschLSPSelectActivity.this, tabCategories, -1);
				loadDataTask.execute(TAB_CATEGORIES);
			}
		});
		
		tabFavourites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation( AnimationUtils.loadAnimation(BoschLSPSelectActivity.this, android.R.anim.fade_out));
				LoadDataTask loadDataTask = new LoadDataTask(BoschLSPSelectActivity.this, tabFavourites, -1);
				loadDataTask.execute(TAB_FAVORITIES);
			}
		});
		
		// Information and Tools need no loaded data, so they bypass LoadDataTask and switch at
		// once.
		tabInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation( AnimationUtils.loadAnimation(BoschLSPSelectActivity.this, android.R.anim.fade_out));
				handleTabClicked(tabInformation);
			}
		});
		
		tabTools.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation( AnimationUtils.loadAnimation(BoschLSPSelectActivity.this, android.R.anim.fade_out));
				handleTabClicked(tabTools);
			}
		});
        
        fragmentManager = getSupportFragmentManager();
    	// Registered so that back navigation brings the tab highlight back in line with the
    	// fragment that is shown.
    	fragmentManager.addOnBackStackChangedListener(this);
		
		// Initial load: the result flows through processData and handleTabClicked into
		// showTabContent with initial true, so no back stack entry is made.
		LoadDataTask loadDataTask = new LoadDataTask(this, tabCollection, -1);
		loadDataTask.execute(TAB_COLLECTION);
    }
    
    /**
     * Builds the adapter and fragment for one tab key and then switches to it. lspDataSource is
     * null when the background load failed. Any exception is printed and swallowed; if it is
     * thrown before handleTabClicked, the tab selection and content stay as they were.
     */
    private void processData(LoudspeakerDataSource lspDataSource, String tab, ImageButton switchedTab, int typeId) {
    	try {
			if (tab.equalsIgnoreCase(TAB_COLLECTION)) {
				// Reads from the LoudspeakerFilter singleton rather than lspDataSource;
				// doInBackground has already set its data source and applied it.
				loudspeakerAdapter =  new LoudspeakerAdapter(this, R.layout.listview_collection_item, LoudspeakerFilter.getInstance());
				collection = new Collection();
		        collection.init(BoschLSPSelectActivity.this, loudspeakerAdapter, this, false, false);
				
		        handleTabClicked(switchedTab);
			} else if (tab.equalsIgnoreCase(TAB_CATEGORIES)) {
				categoriesAdapter =  new CategoriesAdapter(lspDataSource, this, R.layout.listview_categories_item);
				categories = new Categories();
				categories.init(categoriesAdapter, this);
				
				handleTabClicked(switchedTab);
			} else if (tab.equalsIgnoreCase(TAB_CATEGORIES_COLLECTION)) {
				loudspeakerAdapter =  new LoudspeakerAdapter(this, R.layout.listview_collection_item, lspDataSource, false);
				// A local variable, so the main tab's collection field is left untouched; this
				// instance reaches CollectionActivity only through the application object.
				Collection collection = new Collection();
				collection.init(BoschLSPSelectActivity.this, loudspeakerAdapter, this, true, false);
				
				// Must be stored before startActivity, because CollectionActivity.onCreate reads
				// it back from the application.
				BoschLSPSelect app = (BoschLSPSelect) getApplication();
				app.setCollectionForCategory(collection);

				Intent intent = new Intent();
				intent.setClass(this, CollectionActivity.class);
				startActivity(intent);
			} else if (tab.equalsIgnoreCase(TAB_FAVORITIES)) {
				loudspeakerAdapter =  new LoudspeakerAdapter(this, R.layout.listview_collection_item, lspDataSource, true);
				favorities = new Collection();
				favorities.init(BoschLSPSelectActivity.this, loudspeakerAdapter, this, false, true);
		        
		        handleTabClicked(switchedTab);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Marks exactly one of the five tabs as selected by view id. An unknown id leaves the
     * selection as it was but still shows content.
     */
    public void handleTabClicked(final ImageButton tab) {
    	// Exactly one of the five buttons ends up selected for a known id; the branches differ
    	// only in which button gets true.
    	switch (tab.getId()) {
		case R.id.tab_collection:
			tabCollection.setSelected(true);
			tabCategories.setSelected(false);
			tabFavourites.setSelected(false);
			tabInformation.setSelected(false);
			tabTools.setSelected(false);
			break;
		case R.id.tab_categories:
			tabCollection.setSelected(false);
			tabCategories.setSelected(true);
			tabFavourites.setSelected(false);
			tabInformation.setSelected(false);
			tabTools.setSelected(false);
			break;
		case R.id.tab_favourites:
			tabCollection.setSelected(false);
			tabCategories.setSelected(false);
			tabFavourites.setSelected(true);
			tabInformation.setSelected(false);
			tabTools.setSelected(false);
			break;
		case R.id.tab_information:
			tabCollection.setSelected(false);
			tabCategories.setSelected(false);
			tabFavourites.setSelected(false);
			tabInformation.setSelected(true);
			tabTools.setSelected(false);
			break;
		case R.id.tab_tools:
			tabCollection.setSelected(false);
			tabCategories.setSelected(false);
			tabFavourites.setSelected(false);
			tabInformation.setSelected(false);
			tabTools.setSelected(true);
			break;

		default:
			break;
		}
		
        // Always passes initial true, so a tab switch made here adds no back stack entry.
        showTabContent(tab, true);
    }
    
    private void showTabContent(final ImageButton tab, final boolean initial) {
        
        FragmentTransaction ft = fragmentManager.beginTransaction();
        
        // A click on the tab that is already current adds no operation. The empty transaction is
        // still committed and currentTab is reassigned. The collection is the exception: processData
        // has just built a fresh one, which replaces the one shown.
        if (tab == tabCollection) {
        	// Unlike the other tabs there is no currentTab check: processData has just built a new
        	// collection, and the old one has to be swapped out.
        	ft.replace(R.id.tab_content, collection);
        } else if (tab == tabCategories && currentTab != tabCategories) {
        	ft.replace(R.id.tab_content, categories);
        	// The reference is dropped once committed; a later categories press builds a new
        	// fragment through LoadDataTask anyway.
        	categories = null;
        } else if (tab == tabFavourites && currentTab != tabFavourites) {
        	ft.replace(R.id.tab_content, favorities);
        	favorities = null;
        } else if (tab == tabInformation && currentTab != tabInformation) {
        	// A new InformationFragment is created each time this tab becomes current.
        	information = new InformationFragment();
        	ft.replace(R.id.tab_content, information);
        } else if (tab == tabTools && currentTab != tabTools) {
        	// The tools list and its adapter are rebuilt on each switch, because this path loads
        	// no data first.
        	toolsAdapter = new ToolsAdapter(this, R.layout.listview_tools_item);
        	tools = new Tools();
        	tools.init(toolsAdapter, this);
        	ft.replace(R.id.tab_content, tools);
        } 
        
        if (!initial) {
        	// Only a call with initial false records the swap, so the back button can undo it.
        	ft.addToBackStack(null);
        }
        
        ft.commit();
        // Assigned even when no replace was added, for example when the current tab is pressed
        // again.
        currentTab = tab;
    }
    
    // Opens the detail screen for a loudspeaker picked in the collection fragment
	@Override
	public void loudspeakerSelected(Loudspeaker loudspeaker) {
		//reset scroll position
		LoudspeakerDetailActivity.scrollView1_posX = 0;
		// Static fields, so the reset affects the next detail screen that opens, wherever it is
		// opened from.
		LoudspeakerDetailActivity.scrollView1_posY = 0;
		try{
			Intent intent = new Intent();
			intent.setClass(BoschLSPSelectActivity.this, LoudspeakerDetailActivity.class);
			// Only the loudspeaker id is sent, under the key "loudspeaker"; the detail screen has
			// to look it up itself.
			intent.putExtra("loudspeaker", loudspeaker.getId());
			startActivity(intent);
		}catch(OutOfMemoryError e){
			Log.e("BoschLSPSelectActivity", "Out of memory error :(");
		}
	}

	@Override
	public void categorySelected(int typeId) {
		// Passing tabCategories also makes doInBackground run prepareAllCategories, and the typeId
		// above -1 prepares the category list; the result lands in the categories_collection
		// branch.
		LoadDataTask loadDataTask = new LoadDataTask(this, tabCategories, typeId);
		loadDataTask.execute(TAB_CATEGORIES_COLLECTION);
	}
	
	@Override
	public void loadFiltersSpecifications() {
		Intent intent = new Intent();
		intent.setClass(this, FilterActivity.class);
		intent.putExtra("filterType", FilterActivity.SPECIFICATIONS);
		// The filter type is used both as the extra and as the request code; onActivityResult acts
		// on the ceiling speaker code only, and other codes just refresh the collection.
		startActivityForResult(intent, FilterActivity.SPECIFICATIONS);
	}

	@Override
	public void loadFiltersInstallation() {
		Intent intent = new Intent();
		intent.setClass(this, FilterActivity.class);
		intent.putExtra("filterType", FilterActivity.INSTALLATION);
		startActivityForResult(intent, FilterActivity.INSTALLATION);
	}

	@Override
	public void loadFiltersEnvironment() {
		Intent intent = new Intent();
		intent.setClass(this, FilterActivity.class);
		intent.putExtra("filterType", FilterActivity.ENVIRONMENT);
		startActivityForResult(intent, FilterActivity.ENVIRONMENT);
	}
	
	@Override
	public void loadFiltersAccessories() {
		Intent intent = new Intent();
		intent.setClass(this, FilterActivity.class);
		intent.putExtra("filterType", FilterActivity.ACCESSOIRIES);
		startActivityForResult(intent, FilterActivity.ACCESSOIRIES);
	}
	
	public void loadCeilingSpeakerTool() {
		Intent intent = new Intent();
		intent.setClass(this, FilterActivity.class);
		intent.putExtra("filterType", FilterActivity.CEILING_SPEAKER_TOOL);
		startActivityForResult(intent, FilterActivity.CEILING_SPEAKER_TOOL);
	}
	
	/**
	 * Row 0 of the tools list opens the ceiling speaker tool, row 1 the SPL tool.
	 */
	@Override
	public void toolSelected(int type_ID) {
		// Ids other than 0 and 1 are ignored.
		if (type_ID == 0) {
			loadCeilingSpeakerTool();
		} else if (type_ID == 1) {
			Intent intent = new Intent();
			intent.setClass(this, SPLToolActivity.class);
			startActivityForResult(intent, RESULT_SPLTOOL);
		}
	}
	
	/**
	 * Chains the tools together: an OK from the SPL tool opens the ceiling speaker tool with that
	 * SPL value, and an OK from the ceiling tool reloads the collection tab. Whatever the result,
	 * the current collection then refreshes its state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT_SPLTOOL && resultCode == RESULT_OK) {
			Log.d(BoschLSPSelectActivity.class.getSimpleName(), "SPL TOOL OK");
			// getDouble returns 0.0 when the "SPL" key is missing; a missing data intent is not
			// handled.
			double SPL = data.getExtras().getDouble("SPL");
			
			Log.w("TAG", String.format("SPL in BoschLSPSelect %.2f", SPL));
			
			Intent intent = new Intent();
			intent.setClass(this, FilterActivity.class);
			intent.putExtra("filterType", FilterActivity.CEILING_SPEAKER_TOOL);
			intent.putExtra("SPL", SPL);
			startActivityForResult(intent, FilterActivity.CEILING_SPEAKER_TOOL);
		} else if (requestCode == FilterActivity.CEILING_SPEAKER_TOOL && resultCode == RESULT_OK) {
			LoadDataTask loadDataTask = new LoadDataTask(this, tabCollection, -1);
			loadDataTask.execute(TAB_COLLECTION);
		}
		
		if (collection != null) {
			collection.updateState(this);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears all five tabs, then selects the one whose fragment is now in tab_content. If none
	 * matches, no tab is selected and currentTab keeps its old value.
	 */
	@Override
    public void onBackStackChanged() {
        // Fragments are matched by reference against the stored fields, so only the instances this
        // activity created are recognised.
        Fragment current = fragmentManager.findFragmentById(R.id.tab_content);
        
        Log.d("BOSCH", "onBackStackChanged current = " + current);
        
        tabCollection.setSelected(false);
        tabCategories.setSelected(false);
		tabFavourites.setSelected(false);
		tabInformation.setSelected(false);
		tabTools.setSelected(false);
        
        if (current == collection) {
        	tabCollection.setSelected(true);
        	currentTab = tabCollection;
        } else if (current == categories) {
        	tabCategories.setSelected(true);
        	currentTab = tabCategories;
        } 
        
        if (current == favorities) {
        	tabFavourites.setSelected(true);
        	currentTab = tabFavourites;
        } 
        
        if (current == information) {
        	tabInformation.setSelected(true);
        	currentTab = tabInformation;
        }
        
        if (current == tools) {
        	tabTools.setSelected(true);
        	currentTab = tabTools;
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Loads the loudspeaker and image data on a worker thread, then finishes on the UI thread
	 * through processData. The tab key is set in doInBackground and read in onPostExecute, and
	 * AsyncTask makes that hand-over visible between the two threads.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, LoudspeakerDataSource> {

        Context context;
        int typeId;
        ImageButton switchTab;
        String tab;
        
        public LoadDataTask(Context ctx, ImageButton switchTab, int typeId) {
        	
            context = ctx;
            this.typeId = typeId;
            this.switchTab = switchTab;
        }

        @Override
        protected LoudspeakerDataSource doInBackground(String... strings) {
            // do the heavy lifting here, off the ui thread...
        	tab = strings[0];
        	try {
        		// The same data source singleton is reused, but all loudspeakers are read again on
        		// every load.
        		LoudspeakerDataSource lspDS = LoudspeakerDataSource.getInstance(context);
				lspDS.getAllLoudspeakers();
				
				// switchTab chooses the extra preparation: categories for the categories tab,
				// favourites for the favourites tab.
				if (switchTab == tabCategories) {
					lspDS.prepareAllCategories();
				}
				
				if (switchTab == tabFavourites) {
					lspDS.prepareFavorites();
				}
				
				if (typeId > -1) {
					lspDS.prepareLoudspeakersForCategory(typeId);
				}
				
				// The filter singleton is refreshed on every load; the collection branch of
				// processData then reads the filtered data from it.
				LoudspeakerFilter.getInstance().setDataSource(lspDS);
				LoudspeakerFilter.getInstance().apply();
				
				// The image list is read from JSON again on each load and stored in the
				// application next to the loudspeaker data.
				ImagesDataSource imageDS = new ImagesDataSource(BoschLSPSelectActivity.this);
				imageDS.loadFromJson();
				
				BoschLSPSelect app = (BoschLSPSelect) getApplication();
				app.setLoudspeakerDataSource(lspDS);
				app.setImagesDataSource(imageDS);
				
				return lspDS;
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	// Reached after an IO or JSON error; onPostExecute still runs processData with null
        	// and dismisses the dialog.
        	return null;
        }

        @Override
        protected void onPostExecute(LoudspeakerDataSource lspDataSource) {
            super.onPostExecute(lspDataSource);
            processData(lspDataSource, tab, switchTab, typeId);
            // Dismissed only after processData, so the dialog stays up while the fragment is built
            // and committed.
            mMyProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMyProgressDialog = MyProgressDialog.show(context, true, true);
        }
    }
	
	/**
	 * Case-insensitive membership test against Constants._FILTERS_: if the list holds "UK.xml",
	 * then "uk.xml" returns true. A null location or an empty list gives false.
	 */
	public static boolean filter(String location) {
        boolean result = false;
        for (String filter : Constants._FILTERS_) {
            if (filter.equalsIgnoreCase(location)) {
                result = true;
                break;
            }
        }
        return result;
    }
	
	/**
	 * Looks up the expected count for an exact, case-sensitive file name. For example "Sweden.xml"
	 * with 1 returns true and with 2 returns false. "Belgie.xml" and "Bahrein.xml" pass with any
	 * count, and any unlisted name returns false.
	 */
	public static boolean checkCount(int count, String filter) {
		boolean result = true;
        
        if (filter.equals("NL.xml")) {
            if (103 != count) {
            	result = false;
            }
        } else if (filter.equals("Austria.xml")) {
            if (10 != count) {
            	result = false;
            }
        } else if (filter.equals("Belarus.xml")) {
            if (5 != count) {
            	result = false;
            }
        } else if (filter.equals("Bulgaria.xml")) {
			if (4 != count) {
				result = false;
			}
		} else if (filter.equals("Czech Republic.xml")) {
            if (16 != count) {
            	result = false;
            }
        } else if (filter.equals("Denmark.xml")) {
            if (46 != count) {
            	result = false;
            }
        } else if (filter.equals("Finland.xml")) {
            if (9 != count) {
            	result = false;
            }
        } else if (filter.equals("Germany.xml")) {
			if (50 != count) {
				result = false;
			}
		} else if (filter.equals("Greece.xml")) {
            if (10 != count) {
            	result = false;
            }
        } else if (filter.equals("Hungary.xml")) {
            if (27 != count) {
            	result = false;
            }
        } else if (filter.equals("Italy.xml")) {
			if (33 != count) {
				result = false;
			}
		} else if (filter.equals("Poland.xml")) {
            if (100 != count) {
            	result = false;
            }
        } else if (filter.equals("Portugal.xml")) {
            if (50 != count) {
            	result = false;
            }
        } else if (filter.equals("Romania.xml")) {
			if (11 != count) {
				result = false;
			}
		} else if (filter.equals("Russia.xml")) {
			if (98 != count) {
				result = false;
			}
		} else if (filter.equals("Serbia.xml")) {
			if (7 != count) {
				result = false;
			}
		} else if (filter.equals("Slovakia.xml")) {
			if (8 != count) {
				result = false;
			}
		} else if (filter.equals("South Africa.xml")) {
			if (31 != count) {
				result = false;
			}
		} else if (filter.equals("Spain.xml")) {
            if (44 != count) {
            	result = false;
            }
        } else if (filter.equals("Sweden.xml")) {
            if (1 != count) {
            	result = false;
            }
        } else if (filter.equals("Switzerland.xml")) {
            if (3 != count) {
            	result = false;
            }
        } else if (filter.equals("Turkey.xml")) {
            if (11 != count) {
            	result = false;
            }
        } else if (filter.equals("UK.xml")) {
            if (23 != count) {
            	result = false;
            }
        } else if (filter.equals("Ukraine.xml")) {
			if (20 != count) {
				result = false;
			}
		} else if (filter.equals("United Arab Emirates.xml")) {
			if (4 != count) {
				result = false;
			}
		} else if (filter.equals("Croatia.xml")) {
			if (3 != count) {
				result = false;
			}
		} else if (filter.equals("Belgie.xml") || filter.equals("Bahrein.xml")) {
			// accepted with any count
		} else
        	result = false;
		return result;
	}
	
	/**
	 * True only for these three exact, case-sensitive names; every other name, including other
	 * casings, gives false.
	 */
	public static boolean clearDuplicates(String filter) {
		 return (filter.equals("Germany.xml") || 
				 filter.equals("Serbia.xml") || 
				 filter.equals("Belarus.xml")) ? true : false;
	}
}
