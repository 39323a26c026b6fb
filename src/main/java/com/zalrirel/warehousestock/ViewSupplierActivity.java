/*
 * Shows one supplier read from SQLite by the id in the launching intent, with up to five of its
 * goods as cards, and lets the user edit it in an embedded fragment or delete it together with its
 * goods. onCreate sets the layout and ad, then calls Initials to bind views, TerimaData to fill
 * them from the database, and Klik to wire clicks. That order matters: TerimaData and Klik use the
 * fields Initials sets, and the card handlers read idgoods, which TerimaData fills.
 * onActivityResult forwards picker results to the edit fragment and loads a chosen gallery image,
 * scaled down, into that fragment's photo view.
 */
package com.zalrirel.warehousestock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AddSupplierFragment;

public class ViewSupplierActivity extends BaseActivity {
	/**
	 * Points at the most recently created instance; it is assigned in onCreate and still refers to
	 * that instance after it finishes.
	 */
	public static ViewSupplierActivity viewSupplierActivity;
	private CollapsingToolbarLayout collapsingtoolbar;
	private SQLiteDatabase dbread;
	private DBHelper dbHelper;
	private TextView tvgoods5viewgoods, tvgoods4viewgoods, tvgoods3viewgoods, tvgoods2viewgoods, tvgoods1viewgoods, tvseeallviewsupplier, tvinformationviewsupplier, tvaddressviewsupplier, tvphoneviewsupplier, tvemailviewsupplier, tvamountviewsupplier, tvnameviewsupplier;
	private ImageView ivgoods5viewgoods, ivgoods4viewgoods, ivgoods3viewgoods, ivgoods2viewgoods, ivgoods1viewgoods, ivviewsupplier;
	private AppBarLayout appbar;
	private ImageView ivstar, ivback;
	/**
	 * Ids of every goods row for this supplier, in query order. The array is sized to the full
	 * count even though only the first five get cards; card N opens idgoods[N-1].
	 */
	private String[] idgoods;
	private CardView cvgoods1, cvgoods2, cvgoods3, cvgoods4, cvgoods5;
	private FrameLayout flviewsupplier;
	/**
	 * Read from the intent extra "idsupplier" in TerimaData, then reused by the see-all link, the
	 * edit fragment and the delete queries.
	 */
	private int idsupplier;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_supplier);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Set before the views are bound, so the static reference exists even while the screen is
		// still being filled.
		viewSupplierActivity = this;
		// The app id comes from a string resource; the banner then loads a default request.
		MobileAds.initialize(this, getResources().getString(R.string.id_admob));
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// These three calls must stay in this order, since each depends on fields set by the
		// previous one.
		Initials();
		TerimaData();
		Klik();
	}
	
	@Override
	public void Initials() {
		tvgoods5viewgoods = (TextView) findViewById(R.id.tv_goods5_viewgoods);
		ivgoods5viewgoods = (ImageView) findViewById(R.id.iv_goods5_viewgoods);
		tvgoods4viewgoods = (TextView) findViewById(R.id.tv_goods4_viewgoods);
		ivgoods4viewgoods = (ImageView) findViewById(R.id.iv_goods4_viewgoods);
		tvgoods3viewgoods = (TextView) findViewById(R.id.tv_goods3_viewgoods);
		ivgoods3viewgoods = (ImageView) findViewById(R.id.iv_goods3_viewgoods);
		tvgoods2viewgoods = (TextView) findViewById(R.id.tv_goods2_viewgoods);
		ivgoods2viewgoods = (ImageView) findViewById(R.id.iv_goods2_viewgoods);
		tvgoods1viewgoods = (TextView) findViewById(R.id.tv_goods1_viewgoods);
		ivgoods1viewgoods = (ImageView) findViewById(R.id.iv_goods1_viewgoods);
		tvseeallviewsupplier = (TextView) findViewById(R.id.tv_seeall_viewsupplier);
		tvinformationviewsupplier = (TextView) findViewById(R.id.tv_information_viewsupplier);
		tvaddressviewsupplier = (TextView) findViewById(R.id.tv_address_viewsupplier);
		tvphoneviewsupplier = (TextView) findViewById(R.id.tv_phone_viewsupplier);
		tvemailviewsupplier = (TextView) findViewById(R.id.tv_email_viewsupplier);
		tvamountviewsupplier = (TextView) findViewById(R.id.tv_amount_viewsupplier);
		tvnameviewsupplier = (TextView) findViewById(R.id.tv_name_viewsupplier);
		appbar = (AppBarLayout) findViewById(R.id.appbar);
		collapsingtoolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		ivstar = (ImageView) findViewById(R.id.iv_star);
		ivback = (ImageView) findViewById(R.id.iv_back);
		ivviewsupplier = (ImageView) findViewById(R.id.iv_viewsupplier);
		cvgoods1 = (CardView) findViewById(R.id.cv_goods1_vsupplier);
		cvgoods2 = (CardView) findViewById(R.id.cv_goods2_vsupplier);
		cvgoods3 = (CardView) findViewById(R.id.cv_goods3_vsupplier);
		cvgoods4 = (CardView) findViewById(R.id.cv_goods4_vsupplier);
		cvgoods5 = (CardView) findViewById(R.id.cv_goods5_vsupplier);
		flviewsupplier = (FrameLayout) findViewById(R.id.fl_viewsupplier);
	}
	
	@Override
	public void TerimaData() {
		collapsingtoolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.icons));
		collapsingtoolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.secondary_text));
		dbHelper = new DBHelper(ViewSupplierActivity.this);
		dbread = dbHelper.getReadableDatabase();
		// Every card, the star and the edit container start hidden; the loop below re-shows only
		// the cards that have a goods row.
		cvgoods1.setVisibility(View.GONE);
		cvgoods2.setVisibility(View.GONE);
		cvgoods3.setVisibility(View.GONE);
		cvgoods4.setVisibility(View.GONE);
		cvgoods5.setVisibility(View.GONE);
		ivstar.setVisibility(View.GONE);
		flviewsupplier.setVisibility(View.GONE);
		Bundle bd = getIntent().getExtras();
		// The launching intent must carry an int extra "idsupplier"; getInt returns 0 when the key
		// is absent.
		idsupplier = bd.getInt("idsupplier");
		// Empty defaults blank the text views when no supplier row matches the id.
		String name = "", address = "", information= "", email = "", phone = "";
		byte[] byte_photo = null;
		// Columns are read by position: 1 name, 2 email, 3 phone, 4 address, 5 information, 6
		// photo blob. The id is an int, so it is concatenated straight into the SQL.
		Cursor csr = dbread.rawQuery("SELECT * FROM supplier WHERE id_supplier=" + idsupplier + ";", null);
		if (csr.getCount() != 0) {
			csr.moveToFirst();
			name = csr.getString(1);
			email = csr.getString(2);
			phone = csr.getString(3);
			address = csr.getString(4);
			information = csr.getString(5);
			byte_photo = csr.getBlob(6);
		}
		csr.close();
		// A null blob leaves the image view with no bitmap instead of decoding.
		Bitmap bmphoto = byte_photo == null ? null : BitmapFactory.decodeByteArray(byte_photo, 0, byte_photo.length);
		ivviewsupplier.setImageBitmap(bmphoto);
		tvnameviewsupplier.setText(name);
		tvaddressviewsupplier.setText(address);
		tvinformationviewsupplier.setText(information);
		tvemailviewsupplier.setText(email);
		tvphoneviewsupplier.setText(phone);
		Cursor gk = dbread.rawQuery("SELECT * FROM goods WHERE idsupplier_goods=" + idsupplier + ";", null);
		// One slot per goods row, filled in cursor order by the loop.
		idgoods = new String[gk.getCount()];
		String idggoods, nmgoods = "";
		byte[] byte_photogoods = null;
		Bitmap bmphotogoods;
		// Holds the total number of goods, not the number of cards shown, so the counter can
		// exceed five.
		int amountgoods =gk.getCount();
		if (gk.getCount() != 0) {
			// With 7 goods rows, idgoods gets length 7. Rows 0 to 4 fill cards 1 to 5, and rows 5
			// and 6 are stored in idgoods but match no switch case. The counter shows 7.
			for (int i = 0; i < gk.getCount(); i++) {
				gk.moveToPosition(i);
				idggoods = gk.getString(0);
				// Column 0 is the goods id, column 1 its name and column 10 its photo. The photo
				// is decoded without a null check, so each goods row is expected to carry a photo
				// blob.
				byte_photogoods = gk.getBlob(10);
				nmgoods = gk.getString(1);
				idgoods[i] = idggoods;
				bmphotogoods = BitmapFactory.decodeByteArray(byte_photogoods, 0, byte_photogoods.length);
				switch (i) {
					case 0:
						cvgoods1.setVisibility(View.VISIBLE);
						tvgoods1viewgoods.setText(nmgoods);
						ivgoods1viewgoods.setImageBitmap(bmphotogoods);
						break;
					case 1:
						cvgoods2.setVisibility(View.VISIBLE);
						tvgoods2viewgoods.setText(nmgoods);
						ivgoods2viewgoods.setImageBitmap(bmphotogoods);
						break;
					case 2:
						cvgoods3.setVisibility(View.VISIBLE);
						tvgoods3viewgoods.setText(nmgoods);
						ivgoods3viewgoods.setImageBitmap(bmphotogoods);
						break;
					case 3:
						cvgoods4.setVisibility(View.VISIBLE);
						tvgoods4viewgoods.setText(nmgoods);
						ivgoods4viewgoods.setImageBitmap(bmphotogoods);
						break;
					case 4:
						cvgoods5.setVisibility(View.VISIBLE);
						tvgoods5viewgoods.setText(nmgoods);
						ivgoods5viewgoods.setImageBitmap(bmphotogoods);
						break;
				}
			}
		} else {
			// Repeats the hiding done at the start, so with zero goods only the counter, set to
			// "0", shows anything.
			cvgoods1.setVisibility(View.GONE);
			cvgoods2.setVisibility(View.GONE);
			cvgoods3.setVisibility(View.GONE);
			cvgoods4.setVisibility(View.GONE);
			cvgoods5.setVisibility(View.GONE);
		}
		tvamountviewsupplier.setText(Integer.toString(amountgoods));
		gk.close();
	}
	
	@Override
	public void Klik() {
		// Opens the full goods list filtered to this supplier. The bundle key "jenisbundle" is set
		// to "filterbundle" and "jenis" to "supplier".
		tvseeallviewsupplier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, GoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("idsupplier", idsupplier);
				bd.putString("jenisbundle", "filterbundle");
				bd.putString("jenis", "supplier");
				in.putExtras(bd);
				startActivity(in);
			}
		});
		// A card is made visible only when the loop filled its index, and a GONE view takes no
		// clicks, so each handler reads an entry that exists.
		cvgoods1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, ViewGoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("idgoods", idgoods[0]);
				in.putExtras(bd);
				startActivity(in);
			}
		});
		cvgoods2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, ViewGoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("idgoods", idgoods[1]);
				in.putExtras(bd);
				startActivity(in);
			}
		});
		cvgoods3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, ViewGoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("idgoods", idgoods[2]);
				in.putExtras(bd);
				startActivity(in);
			}
		});
		cvgoods4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, ViewGoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("idgoods", idgoods[3]);
				in.putExtras(bd);
				startActivity(in);
			}
		});
		cvgoods5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(ViewSupplierActivity.this, ViewGoodsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("idgoods", idgoods[4]);
				in.putExtras(bd);
				startActivity(in);
			}
		});
		// Closes the screen without touching the database.
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	/**
	 * Only hides the container; the fragment added under the tag "SUPPLIER_FRAG" is not removed
	 * here.
	 */
	public void CloseFrag() {
		flviewsupplier.setVisibility(View.GONE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.viewgoods, menu);
		// The menu resource is shared with the goods view and must contain the items miedit and
		// midelete.
		MenuItem miedit = menu.findItem(R.id.miedit);
		MenuItem midelete = menu.findItem(R.id.midelete);
		miedit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Shows the container, then replaces its content with an AddSupplierFragment in
				// "edit" mode for this supplier. The tag "SUPPLIER_FRAG" is how onActivityResult
				// finds it later. Returning false lets normal menu handling continue.
				flviewsupplier.setVisibility(View.VISIBLE);
				Bundle bd = new Bundle();
				bd.putInt("idsupplier", idsupplier);
				bd.putString("jenis", "edit");
				Fragment fragment = new AddSupplierFragment();
				fragment.setArguments(bd);
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction trans = fragmentManager.beginTransaction();
				trans.replace(R.id.fl_viewsupplier, fragment, "SUPPLIER_FRAG");
				trans.commit();
				return false;
			}
		});
		midelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// A title-less confirmation dialog. The delete button runs the queries, and the
				// back button only dismisses the dialog.
				final Dialog dialog = new Dialog(ViewSupplierActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.layout_confirm);
				Button btn_delete = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
				Button btn_back = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);
				btn_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The supplier row is removed first, then every goods row linked to it.
						// Afterwards the supplier list is refreshed so it no longer shows this
						// entry, and this screen closes.
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						String query = "DELETE FROM supplier WHERE id_supplier=" + idsupplier + ";";
						db.execSQL(query);
						String queryclear = "DELETE FROM goods WHERE idsupplier_goods=" + idsupplier + ";";
						db.execSQL(queryclear);
						Toast.makeText(ViewSupplierActivity.this, "Supplier was delete", Toast.LENGTH_SHORT).show();
						SupplierActivity.sa.refreshList("main", "");
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
				return false;
			}
		});
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at the activity, so they are passed on to the edit fragment when it
		// exists. If it doesn't, the result is ignored.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("SUPPLIER_FRAG");
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
			// The fragment's result string records which picker was launched; only "galeri" is
			// handled here.
			switch (AddSupplierFragment.addSupplierFragment.result) {
				case "galeri":
					if (resultCode == Activity.RESULT_OK) {
						Uri selectedImage = data.getData();
						String[] filePath = {MediaStore.Images.Media.DATA};
						// Resolves the returned content URI to a file path through the media DATA
						// column, so the file can be decoded directly.
						Cursor c = managedQuery(selectedImage, filePath, null, null, null);
						int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						c.moveToFirst();
						String picturePath = c.getString(columnIndex);
						// First pass reads only the bounds to pick a power-of-two sample size
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(picturePath, options);
						int scale = 1;
						while (options.outWidth / scale / 2 >= 200 && options.outHeight / scale / 2 >= 200) scale *= 2;
						options.inSampleSize = scale;
						options.inJustDecodeBounds = false;
						Bitmap bmpreal = BitmapFactory.decodeFile(picturePath, options);
						// Writes into the fragment's own image view through its static instance;
						// the fragment holds the picked photo from here.
						AddSupplierFragment.addSupplierFragment.ivphotos.setImageBitmap(bmpreal);
					}
					break;
			}
		}
	}
}
