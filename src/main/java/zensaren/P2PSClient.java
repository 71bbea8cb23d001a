/*
 * Java side of a native stream client: native methods control playback and deliver media data,
 * while Java keeps reusable DataItem buffers in ten size-level free lists. Items are taken with
 * _getDataItem and returned with releaseDataItem, and both lock this while touching a list. get2
 * instead refills one shared 1 MiB item on each call.
 */
package zensaren;

import java.util.LinkedList;
import java.util.List;

public class P2PSClient {
	static {
		try { 
			System.loadLibrary("p2psclient");
		} catch (java.lang.Error e) {
			e.printStackTrace();
		}		
	}
	
	public static final int formatAuto =		0;
	public static final int formatFPV = 		1;
	public static final int formatFLV = 		2;
	public static final int formatMP4 = 		3;
	public static final int formatTS =			4;
	public static final int formatHLS = 		5;
	public static final int formatVMS =			6;

	public static class DataItem {
		public byte	data[];
		public int 	type;
		public int 	size;
		public int  dts;
		public int  pts;
		public DataItem()
		{
			// This 1 MiB buffer is the one get2 reuses. size counts filled bytes and is separate
			// from data.length.
			data = new byte[1024 * 1024];
			size = 0;
			type = RawDataType.fileBody.ordinal();
		}
		public DataItem(int size, int type) { 
			data = new byte[size];
			this.size = 0;
			this.type = type;
		}
	};
	
	public enum RawDataType
	{	
	    videoMime,
	    audioMime,
	    videoCfgData, 
	    audioCfgData,
	    videoFrame, 
	    audioFrame, 
	    fileHeader, 
	    fileBody,
	    fileTailer
	}
	
	public native boolean open(Object context, P2PSManager mgr, String vsid);
	public native void pause();
	public native void play();
	public native void clear();
	public native void close();

	public native String getCurrentPlayVsid();

	public native boolean stopped();
	
	public native boolean error();
	
	public native boolean ready();
	public native boolean isLive();
	public native boolean bufferring();
	public native boolean noSignal();
	public native int 	  inTimeShiftMode();
	
	public native int 	  port();
	public native int     duration();
	public native int	  getTime();
	public native double  getTimeCode();
	public native String  getStatus();
	public native int     getOutSidePlayerStreamTime(int mediaType);
	public native double  getOutSidePlayerTimeCode(int mediaType);
	

	public native int    fileCount();
	public native boolean fileReady(int index);
	public native boolean seek(int time);
	public native boolean addFile(String url, String name, String fileCharset, int width, int height, int rotate, int videoType);
	public native boolean removeFile(int index);
	
	public P2PSClient() { 
        for (int i=0; i<10; i++) { 
        	_freeLists[i] = new LinkedList<DataItem>();
        }
	}
	
	/**
	 * Level i serves requests of up to 256 << i bytes. For example, 1000 gives level 2 (limit
	 * 1024), and anything above 128 KiB returns -1 and is allocated fresh.
	 */
	private int _calcSizeLevelToGet(int size) { 
        int key = 0;
        
        key = 256;
        for (int i=0; i<10; i++) { 
        	if (size <= key) 
        		return i;
        	key = (key << 1);  // key * 2
        }

		return -1;
	}
	
	/**
	 * Level i stores buffers of at least 256 << i bytes, so a buffer taken from level i is never
	 * smaller than a request mapped to it. For example, a length of 1000 goes to level 1 (at least
	 * 512). Lengths below 256, or of 256 KiB and up, return -1 and are not pooled.
	 */
	private int _calcSizeLevelToRelease(int size) { 
		int key = 0;
		/* we only manage the buffer no more than 256K */
		if (size >= 256 *1024)
			return -1;

		key = 128 * 1024;
		for (int i=9; i>=0; i--) { 
			if (size >= key) 
				return  i;
			key = (key >> 1); // key / 2
		}
		return -1;
	}
	
	private DataItem _getDataItem(int size, int type) { 
        int sl = _calcSizeLevelToGet(size);
        if (sl == -1)
          return new DataItem(size, type);
        
        List<DataItem> freeList = _freeLists[sl];
        DataItem i = null;
        synchronized (this) {
          if (!freeList.isEmpty()) {
            i = freeList.get(0);
            // A pooled item keeps its possibly larger data array; only the fill count and type are
            // reset.
            i.size = 0;
            i.type = type;
            freeList.remove(0);
          }
        }
        
    	if (i != null) 
    		return i;

    	return new DataItem(size, type);
	}
	
	public void   freeAllDataItems() {
		synchronized (this) {
			for (int i=0; i<10; i++) { 
				_freeLists[i].clear();
			}
		}
	}
	
	public void  releaseDataItem(DataItem i) { 
        int sl = _calcSizeLevelToRelease(i.data.length);
        if (sl == -1) {
          return ;
        }
        List<DataItem> freeList = _freeLists[sl];
        synchronized (this) {
          // Keeps each list near 1 MiB. At level 9 (128 KiB) the add happens only while the list
          // holds at most 8 items, so at most 9 stay pooled.
          if (Math.pow(2, sl + 8) * freeList.size() <= 1024 * 1024)
            freeList.add(i);
        }
	}
	
	public native byte[] get();
	public native int	 getRaw(List<DataItem> out, int maxMemSize);
	public native void   fill(DataItem i);
	
	public DataItem  get2() {
		fill(_data);
		return _data;
	}
	
	private long _handle;
	private DataItem _data = new DataItem();
	private List<DataItem> [] _freeLists = new List[10];
}
