/*
 * Binds a contact list from two parallel lists, names and contacts, matched by index; getItemCount
 * depends on names alone. A tap on a row is passed to the OnItemClickListener with the row's
 * adapter position. As a SectionIndexer, the adapter groups rows by the upper-cased first letter
 * of each name. getSections must run before getPositionForSection, because it fills the position
 * table that the lookup reads.
 */
package com.torteren.number.locator.adresse.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.model.BlockedEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<com.torteren.number.locator.adresse.map.adapter.ContactAdapter.ContactViewHolder> implements SectionIndexer {

    Context context;

    /**
     * selectedKey, selectedContact and selectedPosition are overwritten on every bind, so they
     * describe the most recently bound row, not a tapped one.
     */
    String selectedKey;

    private List<String> names;

    ArrayList<BlockedEntry> contacts;

    BlockedEntry selectedContact;
    private ArrayList<Integer> sectionPositions;

    OnItemClickListener listener;

    int selectedPosition;
    /**
     * Instantiates a new Recycler view adapter.
     *
     * @param context the context
     */
    public ContactAdapter(Context context,List<String> names,ArrayList<BlockedEntry> contacts) {
        this.context = context ;
        this.names=names;
        this.contacts= contacts;
        Log.e("RecyclerViewAdapter: ", ""+this.names.size());
        Log.e("RecyclerViewAdapter: ", ""+this.contacts.size());

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contat_list_item, parent, false);
        return new ContactViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        try {
            holder.nameText.setText(names.get(position));
            selectedPosition = position;
            // If contacts is shorter than names, this get throws, and the catch leaves the row
            // showing only its name.
            selectedContact = contacts.get(position);
            holder.numberText.setText(selectedContact.getNumber());
            selectedKey = selectedContact.getKey();

            holder.photoView.setImageResource(R.drawable.cantact);
        }catch (Exception e) {

            e.printStackTrace();
        }

    }


    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>( 26 );
        sectionPositions = new ArrayList<>( 26 );


        // For example, names [alice, Bob, bill, Carl] give sections [A, B, C] starting at
        // positions [0, 1, 3]. An empty name throws at charAt(0).
        int size = names.size();

        // one section per distinct upper-cased first letter, remembering where it starts
        for ( int i = 0; i < size; i++ ) {
            String section = String.valueOf( names.get( i ).charAt( 0 ) ).toUpperCase();

            if ( !sections.contains( section ) ) {
                sections.add( section );
                sectionPositions.add( i );
            }
        }

        return sections.toArray( new String[ 0 ] );
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the number of sections returned by the most recent
        // getSections call.
        return sectionPositions.get( sectionIndex );
    }


    class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,numberText;
        LinearLayout itemLayout;
        ImageView photoView;



        ContactViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.name);
            numberText = view.findViewById(R.id.number);
            itemLayout = view.findViewById(R.id.layoutcontact);
            photoView = view.findViewById(R.id.contactimage);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setListener must be called before any row is tapped, because listener is
                    // used without a null check. getAdapterPosition can return
                    // RecyclerView.NO_POSITION while the data is changing.
                    listener.onItemClick(view,getAdapterPosition());
                }
            });

        }

    }

}
