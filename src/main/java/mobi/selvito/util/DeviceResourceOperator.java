package mobi.selvito.util;

import android.os.Environment;

import java.io.File;

public class DeviceResourceOperator
{
	/** Whether the product's folder selvito/PRODUCT on external storage holds files. */
	public boolean hasFilesFromProduct(String product)
	{
		String[] files = new File(Environment.getExternalStorageDirectory(), "selvito/" + product).list();
		return files != null && files.length > 0;
	}
}
