/*
 * Places an Android Spinner drop-down among the game's widgets. Each constructor builds an
 * ArrayAdapter from the given item and drop-down layouts, then posts the creation of the Spinner
 * to the UI thread. There the spinner is attached as the widget's view, and its selection changes
 * are passed to the ValueListener with the item text and position. Until that runnable runs,
 * spinner is null.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWidget extends Widget2 {
    protected Spinner spinner;
    /**
     * Built on the calling thread before the spinner that uses it exists.
     */
    protected ArrayAdapter<String> adapter;
    protected ValueListener listener;
    /**
     * Last index requested through selectIndex; the starting -1 lets the first request for any
     * real index go through.
     */
    protected int selectedIndex = -1;

    public SpinnerWidget() {
        this(LayoutIds.IMAGE_ID_B, LayoutIds.IMAGE_ID_A);
    }

    public SpinnerWidget(int layoutId, int spinnerLayoutId) {
        super();
        // Starts at (-100, -100) until a caller positions it.
        setPosition(-100, -100);
        // Without a list, the adapter starts empty.
        adapter = new ArrayAdapter<>(GameRegistry.getGame().getContext(), layoutId);
        adapter.setDropDownViewResource(spinnerLayoutId);
        GameRegistry.getGame().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner = new Spinner(GameRegistry.getGame().getContext());
                spinner.setAdapter(adapter);
                spinner.setBackgroundResource(DrawableIds.ICON_ID);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selections made before setListener are not reported.
                        if (listener != null) {
                            listener.onValue((String) spinner.getSelectedItem(), spinner.getSelectedItemPosition());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                attachView(spinner);
            }
        });
    }

    public SpinnerWidget(SynchronizedList<String> strings) {
        this(strings, LayoutIds.IMAGE_ID_B, LayoutIds.IMAGE_ID_A);
    }

    /**
     * The copy loop runs backwards but writes each item to its own index, so the order is
     * unchanged.
     */
    public SpinnerWidget(SynchronizedList<String> strings, int layoutId, int spinnerLayoutId) {
        String[] items = new String[strings.size()];
        for (int i = strings.size() - 1; i >= 0; i--) {
            items[i] = strings.get(i);
        }
        populate(items, layoutId, spinnerLayoutId);
    }

    private final void populate(String[] items, int layoutId, int spinnerLayoutId) {
        setPosition(-100, -100);

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < items.length; i++)
            list.add(items[i]);

        adapter = new ArrayAdapter<>(GameRegistry.getGame().getContext(), layoutId, list);
        adapter.setDropDownViewResource(spinnerLayoutId);
        GameRegistry.getGame().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner = new Spinner(GameRegistry.getGame().getContext());
                spinner.setAdapter(adapter);
                spinner.setBackgroundResource(DrawableIds.ICON_ID);
                // Unlike the no-list constructor, this path also clears the spinner's padding.
                spinner.setPadding(0, 0, 0, 0);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.onValue((String) spinner.getSelectedItem(), spinner.getSelectedItemPosition());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                attachView(spinner);
            }
        });
    }

    public void selectIndex(final int index) {
        // The index last asked for is not asked again: a spinner calls its listener only when its
        // selection changes, and the listeners select the index they are given.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        // Posted like the creation runnable, so when both are queued from another thread the
        // selection runs after the spinner exists.
        GameRegistry.getGame().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                spinner.setSelection(index);
            }
        });
    }

    public void setListener(ValueListener vListener) {
        listener = vListener;
    }

    /**
     * May return null if called before the posted creation has run.
     */
    public Spinner getSpinner() {
        return spinner;
    }
}
