/*
 * Lets the user pick phone contacts and returns them to the calling activity as one "name:number"
 * string. On create it wires up the search box, the letter index views and the two buttons, then
 * starts ContactTask. That task reads every phone entry in the background into arrayOfList, sorts
 * it by name and binds it to the list through ContactAdapter. arrayOfList is the shared state: the
 * letter jumps, the search box and the Add button all scan it by position, so those positions
 * match the list rows only after the sort in onPostExecute.
 */
package com.bravevan.smsscedular;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsActivity extends AppCompatActivity {

    ListView lvContact;
    /**
     * Filled once by setContactsFunc on the background thread; its order after sortList is the
     * order of the list rows, which the position-based jumps rely on.
     */
    List<ContactsGetterSetters> arrayOfList = new ArrayList<ContactsGetterSetters>();
    ContactAdapter adapter;
    HorizontalScrollView scrollView;
    EditText etSearch;
    int scrollPosition;
    Button btnAdd,btnCancel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        lvContact = (ListView) findViewById(R.id.lvContact);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(myClick);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(myClick);

        // Every edit of the search box, including deleting characters, re-runs searchUser on the
        // whole current text; the other two callbacks do nothing.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etValue = etSearch.getText().toString();
                searchUser(etValue);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initViews();



        // Loads contacts off the main thread; the list shows no rows until onPostExecute attaches
        // the adapter.
        new ContactTask().execute();


    }

    /**
     * Queries the contacts provider's phone table, which has one row per phone number, so a
     * contact with two numbers yields two entries with the same name. Each entry starts unchecked.
     * This runs inside doInBackground, so it must not touch views.
     */
    public void setContactsFunc() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection =  {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor people = getContentResolver().query(uri, projection, null,null,null);
        int indexName = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String name,number;
        if (people.moveToFirst()) {
            do {
                name   = people.getString(indexName);
                number = people.getString(indexNumber);
                // A phone entry with no display name is listed under its number, so the name
                // comparisons in sortList, searchUser and onClick get that text instead of null.
                if (name == null) name = number;
                ContactsGetterSetters item = new ContactsGetterSetters();
                item.setName(name);
                item.setNumber(number);
                item.setChecked(false);
                Log.d("name is",name);
                Log.d("number is",number);
                arrayOfList.add(item);
            } while (people.moveToNext());
        }
        people.close();

    }

    /**
     * All letter views share the one onClick listener; the letter to jump to comes from each
     * view's tag, not from its id.
     */
    public void initViews(){



        TextView A = (TextView) findViewById(R.id.A);
        TextView B = (TextView) findViewById(R.id.B);
        TextView C = (TextView) findViewById(R.id.C);
        TextView D = (TextView) findViewById(R.id.D);
        TextView E = (TextView) findViewById(R.id.E);
        TextView F = (TextView) findViewById(R.id.F);
        TextView G = (TextView) findViewById(R.id.G);
        TextView H = (TextView) findViewById(R.id.H);
        TextView I = (TextView) findViewById(R.id.I);
        TextView J = (TextView) findViewById(R.id.J);
        TextView K = (TextView) findViewById(R.id.K);
        TextView L = (TextView) findViewById(R.id.L);
        TextView M = (TextView) findViewById(R.id.M);
        TextView N = (TextView) findViewById(R.id.N);
        TextView O = (TextView) findViewById(R.id.O);
        TextView P = (TextView) findViewById(R.id.P);
        TextView Q = (TextView) findViewById(R.id.Q);
        TextView tvR = (TextView) findViewById(R.id.tvR);
        TextView S = (TextView) findViewById(R.id.S);
        TextView T = (TextView) findViewById(R.id.T);
        TextView U = (TextView) findViewById(R.id.U);
        TextView V = (TextView) findViewById(R.id.V);
        TextView W = (TextView) findViewById(R.id.W);
        TextView X = (TextView) findViewById(R.id.X);
        TextView Y = (TextView) findViewById(R.id.Y);
        TextView Z = (TextView) findViewById(R.id.Z);


        A.setOnClickListener(onClick);
        B.setOnClickListener(onClick);
        C.setOnClickListener(onClick);
        D.setOnClickListener(onClick);
        E.setOnClickListener(onClick);
        F.setOnClickListener(onClick);
        G.setOnClickListener(onClick);
        H.setOnClickListener(onClick);
        I.setOnClickListener(onClick);
        J.setOnClickListener(onClick);
        K.setOnClickListener(onClick);
        L.setOnClickListener(onClick);
        M.setOnClickListener(onClick);
        N.setOnClickListener(onClick);
        O.setOnClickListener(onClick);
        P.setOnClickListener(onClick);
        Q.setOnClickListener(onClick);
        tvR.setOnClickListener(onClick);
        S.setOnClickListener(onClick);
        T.setOnClickListener(onClick);
        U.setOnClickListener(onClick);
        V.setOnClickListener(onClick);
        W.setOnClickListener(onClick);
        X.setOnClickListener(onClick);
        Y.setOnClickListener(onClick);
        Z.setOnClickListener(onClick);


    }
    /**
     * Jumps the list to the first contact whose name starts with the tapped view's tag, which must
     * be a String. Because arrayOfList is sorted case-insensitively, that is the top of the
     * letter's block: with names "alice", "Bob", "carl", tag "C" gives index 2. When no name
     * matches, index stays 0 and the list goes to the top.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            String firstLetter = (String) v.getTag();
            int index = 0;
            for (int i = 0; i < arrayOfList.size(); i++) {
                String name = arrayOfList.get(i).getName();
                // Case is ignored, as in sortList, so "A" also matches a name starting with "a".
                if (name.regionMatches(true, 0, firstLetter, 0, firstLetter.length())) {
                    index = i;
                    break;
                }
            }
            lvContact.setSelectionFromTop(index,0);

        }
    };

    /**
     * Sorts case-insensitively, so "bob" sits between "Alice" and "Carl" rather than after all
     * capitalised names. This must run before the adapter is built, because the list rows follow
     * this order.
     */
    public void sortList(){
        Collections.sort(arrayOfList, new Comparator<ContactsGetterSetters>() {
            @Override
            public int compare(ContactsGetterSetters lhs, ContactsGetterSetters rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
    }

    /**
     * Scrolls to the first contact whose name starts with the trimmed typed text. Unlike the
     * letter jump, this match is case-sensitive: " Bo" becomes "Bo", which matches "Bob" but not
     * "bob". Empty or blank text matches the first name, so clearing the box returns to the top; a
     * search with no match also gives position 0.
     */
    public void searchUser(String text){
        int selectedPosition = 0;
        Log.d("Typed text is",text);
                for (int i = 0; i < arrayOfList.size(); i++) {
                    String name = arrayOfList.get(i).getName();
                    Log.d("getted text is",name);
                    if (name.startsWith(text.trim())) {
                        Log.d("if condition is called","yes");
                        selectedPosition = i;
                        break;
                    }
                }
        Log.d("selected position is",""+selectedPosition);
        lvContact.setSelectionFromTop(selectedPosition, 0);

    }


    /**
     * Shows a progress dialog the user cannot cancel on the main thread and fills arrayOfList in
     * doInBackground. Then, back on the main thread, it dismisses the dialog, sorts the list and
     * attaches a new ContactAdapter over the same list object.
     */
    public class ContactTask extends AsyncTask<Void,Void,Void>{
        ProgressDialog pd = new ProgressDialog(ContactsActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

           setContactsFunc();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pd.dismiss();

            sortList();


            adapter = new ContactAdapter(ContactsActivity.this, R.layout.contact_item_row,
                    arrayOfList);
            lvContact.setAdapter(adapter);

        }
    }



    /**
     * Accumulates the result for the Add button; a comma is added only when it already holds text,
     * so the string never starts with a separator.
     */
    String concat = "";
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                // Joins every checked contact, in list order, as name:number pairs separated by
                // commas: checked Ann 111 and Bob 222 give "Ann:111,Bob:222". The string goes both
                // into the static AddEditActivity.concatNumbers and into the "contacts" extra of
                // the RESULT_OK intent.
                case R.id.btnAdd:
                    for (int j = 0; j < arrayOfList.size(); j++) {
                        Log.d("checked is", "" + arrayOfList.get(j).isCheck());
                    }
                    for (int i = 0; i < arrayOfList.size(); i++) {

                        if (arrayOfList.get(i).isCheck()) {
                            Log.d("is checked is called", "yes");
                            if (!concat.equals("")) {
                                concat = concat + ",";
                            }
                            concat = concat + arrayOfList.get(i).getName() + ":" + arrayOfList.get(i).getNumber();
                        }
                    }
                    Log.d("concat Strings are", concat);
                    AddEditActivity.concatNumbers = concat;
                    Intent i = new Intent();
                    i.putExtra("contacts", concat);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
                case R.id.btnCancel:
                    // Empties the shared static field and returns RESULT_CANCELED without a data
                    // intent.
                    AddEditActivity.concatNumbers = "";

                    ContactsActivity.this.setResult(RESULT_CANCELED);
                    finish();
                    break;
            }

        }
    };


}
