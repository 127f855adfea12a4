package mobi.selvito.util;

import android.content.Context;

import mobi.selvito.R;

public class GridUtils
{
	/** The spacing between the grid's columns. */
	public static int getNonUsableWidthInsideGrid(Context ctx, int columns)
	{
		return (int) ctx.getResources().getDimension(R.dimen.pack_selector_grid_spacing) * (columns - 1);
	}

	/** The screen height less nonUsableHeight, split over the rows that count cells need. */
	public static int getCellHeight(Context ctx, int nonUsableHeight, int count, int columns)
	{
		return (ctx.getResources().getDisplayMetrics().heightPixels - nonUsableHeight) / getRows(count, columns);
	}

	public static int getGridHeight(Context ctx, int nonUsableHeight, int count, int columns)
	{
		return getRows(count, columns) * getCellHeight(ctx, nonUsableHeight, count, columns);
	}

	private static int getRows(int count, int columns)
	{
		return (count + columns - 1) / columns;
	}
}
