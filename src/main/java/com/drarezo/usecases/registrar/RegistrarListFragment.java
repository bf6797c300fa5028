/*
 * Shows a list of registrar options for one domain. setResults stores the results and refills the
 * adapter, which is created in onCreate and attached to the list once the view exists. A tap looks
 * up the tapped registrar, logs the stored results' domain with FlurryLogger and passes the
 * registrar's URL to a new WebAction.
 */
package com.drarezo.usecases.registrar;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarezo.R;
import com.drarezo.adapters.RegistrarAdapter;
import com.drarezo.model.Registrar;
import com.drarezo.model.RegistrarOptionsResults;
import com.drarezo.utils.FlurryLogger;
import com.drarezo.utils.WebAction;

public class RegistrarListFragment extends ListFragment implements AdapterView.OnItemClickListener {

    private RegistrarOptionsResults mResults;
    private RegistrarAdapter registrarAdapter;

    // Lifecycle events

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists from onCreate on, so setResults can fill it before the list view is
        // created; onViewCreated attaches it later.
        registrarAdapter = new RegistrarAdapter(getActivity());
    }

    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListAdapter(registrarAdapter);

        getListView().setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registrar_list_frag, container, false);
    }

    // List updating

    private void updateList(RegistrarOptionsResults results) {
        // Old entries are dropped before the new ones are added, so repeated calls replace the
        // list rather than append to it.
        clearList();
        registrarAdapter.addAll(results.getAll());
    }

    private void clearList() {
        registrarAdapter.clear();
        registrarAdapter.notifyDataSetChanged();
    }

    // Helpers

    public void setResults(RegistrarOptionsResults results) {
        mResults = results;
        updateList(mResults);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Registrar registrar = registrarAdapter.getItem(position);

        // The logged domain comes from the latest setResults call, not from the tapped row.
        FlurryLogger.logDomainRegister(mResults.getDomain());
        new WebAction(getActivity(), registrar.getUrl());
    }
}
