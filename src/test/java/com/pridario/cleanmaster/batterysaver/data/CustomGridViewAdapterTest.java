/*
 * Checks that the grid adapter makes one cell per item and binds each cell to its own item's
 * drawable, both when it inflates a fresh cell and when it is handed an old cell to reuse.
 */
package com.pridario.cleanmaster.batterysaver.data;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridario.cleanmaster.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CustomGridViewAdapterTest {

    /**
     * Reads the drawable now set on the cell's item_image view; the callers compare it with
     * assertSame, so the adapter must set the item's own Drawable object.
     */
    private static Drawable image(View cell) {
        return ((ImageView) cell.findViewById(R.id.item_image)).getDrawable();
    }

    @Test
    public void oneCellPerItemWithThatItemsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(new ColorDrawable(Color.RED), "red"));
        items.add(new Item(new ColorDrawable(Color.BLUE), "blue"));
        CustomGridViewAdapter adapter = new CustomGridViewAdapter(activity, R.layout.row_grid, items, true);
        GridView grid = new GridView(activity);
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter build a new cell.
        View first = adapter.getView(0, null, grid);
        assertSame(items.get(0).getImage(), image(first));
        // A cell scrolled away is reused for the next item and shows that item's image.
        View reused = adapter.getView(1, first, grid);
        // Getting the same object back means the adapter rebinds the view it was passed instead of
        // inflating another.
        assertSame(first, reused);
        assertSame(items.get(1).getImage(), image(reused));
    }
}
