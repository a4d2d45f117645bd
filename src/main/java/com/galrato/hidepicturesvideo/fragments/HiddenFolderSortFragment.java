/*
 * Lets the user reorder hidden folders by dragging rows, then saves the new order. An
 * ItemTouchHelper wraps a listener that swaps entries in the static HiddenFileManager.hideFolders
 * list and tells the adapter that a row moved. That shared list is what the save step later writes
 * to the database. Pressing the save button deletes every listed folder from the database, inserts
 * them again in the current list order, shows a toast and opens HomeFragment. The order exists
 * only in memory until save is pressed.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.github.clans.fab.FloatingActionButton;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.adapter.HiddenFolderAdapter;
import com.galrato.hidepicturesvideo.callback.HolderCallback;
import com.galrato.hidepicturesvideo.callback.ItemTouchListener;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.touch.ItemTouchCallback;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;

import java.util.Collections;

public class HiddenFolderSortFragment extends BaseFragment2 implements HolderCallback {

    private Toolbar toolbar;
    private FloatingActionButton fabSave;
    private RecyclerView folderList;
    /**
     * Created in setupView and used by onStartDrag, so a drag request before setupView would find
     * it null.
     */
    private ItemTouchHelper itemTouchHelper;

    public static HiddenFolderSortFragment newInstance() {
        HiddenFolderSortFragment fragment = new HiddenFolderSortFragment();
        return fragment;
    }

    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle(getString(R.string.sort_folder));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    @Override
    public void setupView(View view) {
      // The toolbar's back arrow leaves without saving, so in-memory swaps stay in hideFolders but
      // are not written to the database.
      setupToolbar();
      fabSave = findView(R.id.fabFolderSort);
      fabSave.setOnClickListener(this);
      folderList = findView(R.id.listSortHideFolder);
      // Unlike HiddenFolderSelectFragment, no click listener is set on this adapter, so tapping a
      // row here does not hide anything.
      HiddenFolderAdapter adapter = new HiddenFolderAdapter(getContext());
      folderList.setLayoutManager(new LinearLayoutManager(getContext()));
      folderList.setAdapter(adapter);
      // a long press drags a folder to its new place
      itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new ItemTouchListener() {
          @Override
          public boolean onItemMoved(int fromPosition, int toPosition) {
              // Swapping two neighbours is the same as moving one step; for example, swapping
              // positions 1 and 2 of [A, B, C] gives [A, C, B].
              Collections.swap(HiddenFileManager.hideFolders, fromPosition, toPosition);
              adapter.notifyItemMoved(fromPosition, toPosition);
              // Returning true tells the touch callback that the move was applied.
              return true;
          }

          @Override
          public void onItemDismissed(int position) {
          }
      }));
      itemTouchHelper.attachToRecyclerView(folderList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fabFolderSort) {
            // The cast requires the host activity to be MainActivity.
            saveSortOrder(((MainActivity) getActivity()).getDatabaseHelper());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hidden_folder_sort, container, false);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Starts a drag for a holder that reaches this fragment through HolderCallback instead of
        // waiting for the helper's own long-press detection.
        itemTouchHelper.startDrag(holder);
    }

    // Rewrites the stored folders in the current list order
    private void saveSortOrder(DatabaseHelper db) {
      // With a null list nothing is written, no toast appears and the screen stays open. An empty
      // list still shows the toast and navigates away.
      if(HiddenFileManager.hideFolders!=null)
      {
          for (HideFolder folder : HiddenFileManager.hideFolders) {
              // Every delete finishes before the first insert, so the rows are written back
              // strictly in the order of the list.
              db.deleteFolder(folder);
          }
          for (HideFolder folder : HiddenFileManager.hideFolders) {
              db.insertFolder(folder);
          }
          CustomToast.showMessage(getContext(), getString(R.string.save_successfully));
          // Opens HomeFragment directly instead of popping the back stack.
          FragmentNavigator.openWithAnimation(getActivity().getSupportFragmentManager(), HomeFragment.newInstance(), 0, true);
      }

    }


}
