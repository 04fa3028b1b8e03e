/*
 * Activity that lists starred contacts with a phone number and filters them through the ListView
 * text filter as the search box changes. loadContacts queries visible contacts sorted by localized
 * name and reads the phone rows of each starred one. It fills contactRows for the adapter and the
 * public static name list, id list and name-to-id table. The list is rebuilt in onResume only when
 * Contact_add.contactsChanged is set. Taps and long presses go to separate listener classes.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bellatia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;

public class Favorites extends Activity implements TextWatcher {
	
	EditText searchBox;
	
	ListView contactList;
	
	Button addContactButton;
	Button allContactsButton;
	Button favoritesButton;
	TextView titleLabel;
	
	private AlertDialog dialog = null;
	
	boolean listReady = false;
	boolean listDirty = false;
		
	
	/**
	 * Scratch fields overwritten for each row in loadContacts, so afterwards they hold the last
	 * row's values.
	 */
	String contactId, contactName, phoneNumber, hasPhoneNumber, starred;
	
	/**
	 * Each row is a map with keys nameView and numberView, where numberView holds the contact id,
	 * not a phone number.
	 */
	ArrayList contactRows = new ArrayList();
	
	/**
	 * Replaced by new tables on each loadContacts; idByName keeps one id per name, so a later
	 * contact with the same name replaces an earlier one.
	 */
	public static Hashtable idByName, contactsById;
	
	/**
	 * Filled in the same order, but only contactNames is sorted at the end, so the two lists no
	 * longer share positions.
	 */
	public static ArrayList contactNames, contactIds;
	private static int pendingLoads = 0;
	
	InputMethodManager inputMethodManager;
	@Override
	public void onBackPressed() {
		 super.getParent().onBackPressed();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_contact_list);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchBox = (EditText) findViewById(R.id.et_contact_search);
		contactList = (ListView) findViewById(R.id.list_contact);
		addContactButton = (Button) findViewById(R.id.btn_add_contact);
		addContactButton.setVisibility(Button.GONE);
		allContactsButton = (Button) findViewById(R.id.allcontacts);
		favoritesButton = (Button) findViewById(R.id.favcontacts);
		titleLabel = (TextView)findViewById(R.id.txt_label_contacts);
		titleLabel.setText("Favorites");
		
		searchBox.addTextChangedListener(this);
		addContactButton.setOnClickListener(new AddContactClickListener(this));
		listReady = true;
		listDirty = false;
		contactList.setOnItemClickListener(itemClickListener);
		contactList.setOnItemLongClickListener(itemLongClickListener);
		contactList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		contactList.setTextFilterEnabled(true);		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchBox.setText("");
		// The flag is cleared before loading, so one change leads to one reload.
		if (Contact_add.contactsChanged) {
			Contact_add.contactsChanged = false;
			
			listReady = true;
			listDirty = false;
			
			this.loadContacts();
			// nameView fills the name view and numberView, which holds the id, fills
			// txt_contactid.
			SimpleAdapter adapter = new SimpleAdapter(this, contactRows,
					R.layout.aa_simple_list_item, new String[] { "nameView",
							"numberView" }, new int[] { R.id.txt_contactname,
							R.id.txt_contactid });
			contactList.setAdapter(adapter);
		}
	}
	
	public void afterTextChanged(Editable s) {}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty query clears the filter so the full list shows again.
		if(s.toString().length() == 0) 
			contactList.clearTextFilter();
		else
			contactList.setFilterText(s.toString());
	}
	
	
	private final AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ContactItemLongClickListener(this);
	
	public void loadContacts() 
	{		
		Context ctx = getApplicationContext();
		
		contactRows.clear();
		
		// Any exception, such as a NumberFormatException from a flag column, ends loading silently
		// and keeps the rows gathered so far.
		try 
		{
			//== Loading contacts
			Uri phoneContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

			Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
			
			String columns[] = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.STARRED};
			
			// Only contacts in visible groups are returned.
			String filter = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '1'";
			
			ContentResolver cr = ctx.getContentResolver();
			// COLLATE LOCALIZED orders names by the device locale, so contactRows already follows
			// name order.
			Cursor people = cr.query(contactsUri, columns, filter, null, ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			
			contactNames = new ArrayList();
			contactIds = new ArrayList();
			idByName =  new Hashtable();
			contactsById = new Hashtable();			
			
			while(people.moveToNext())
			{
				contactId = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
				contactName = people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				hasPhoneNumber = people.getString(people.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				starred = people.getString(people.getColumnIndex(ContactsContract.Contacts.STARRED));

				// Both flags come back as strings; a contact is kept only if it has a phone number
				// and STARRED equals 1.
				if (Integer.parseInt(hasPhoneNumber) > 0)
				{
					if(Integer.parseInt(starred) == 1)
					{	
						
						Cursor phones = ctx.getContentResolver().query(phoneContentUri, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {String.valueOf(contactId)}, null);
						
						while (phones.moveToNext())
						{
						 // The phone row's display name replaces the contact name, and the last
						 // phone row wins.
						 phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						 contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						 phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

						}
						// A contact is added once however many phone rows it has, and is skipped
						// when its name is null.
						if (contactName != null)
						{
							contactNames.add(contactName);  
							contactIds.add(contactId);							
							idByName.put(contactName, contactId);
							
							HashMap item = new HashMap();
							item.put("nameView", contactName);
							item.put("numberView", contactId);							
							
							contactRows.add(item);
						}

						if (phones != null)
							phones.close();
					}
				}
			}
			Collections.sort(contactNames, new ContactNameComparator(this));
			
			if (people != null)
				people.close();
		}
		catch (Exception err) {
			
		}
	}
	
	

}
