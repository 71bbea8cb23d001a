/*
 * Keeps timestamps sorted ascending and hands them out from the front, remembering the last one
 * handed out; Long.MIN_VALUE marks no time and is refused by enqueue.
 */
package welbetor;

import java.util.LinkedList;
import java.util.List;

class TimeQueue {
	public static long INVALID_TIME = Long.MIN_VALUE;
	
	private List<Long> _times;
	private long _lastOutputTime;
	
	public TimeQueue() {
		_times = new LinkedList<Long>();
		reset();
	}
	
	public long dequeue() {
		if (_times.size() == 0) return INVALID_TIME;
		
		_lastOutputTime = _times.get(0);
		_times.remove(0);
		
		return _lastOutputTime;
	}
	
	/**
	 * With [2,4,7] and from 5, pops 2 and 4 and returns 4; with from 1 nothing pops, the last
	 * output becomes 1 and INVALID_TIME returns.
	 */
	public long dequeueFrom(long from) {
		if (from == INVALID_TIME) return dequeue();
		
		boolean get = false;
		while (_times.size() > 0) {
			long tmp = _times.get(0);
			if (tmp > from) {
				break;
			}
			
			_lastOutputTime = tmp;
			_times.remove(0);
			
			get = true;
		}
		
		if (get) {
			return _lastOutputTime;
		}
		
		_lastOutputTime = from;
		return INVALID_TIME;
	}
	
	public boolean enqueue(long time) {
		if (time == INVALID_TIME) return false;
		
		for (int i = _times.size() - 1; i >= 0; i--) {
			if (time > _times.get(i)) {
				_times.add(i + 1, time);
				return true;
			}
		}
		
		_times.add(0, time);
		
		return true;
	}
	
	public long getLastOutputTime() {
		return _lastOutputTime;
	}
	
	public void reset() {
		_times.clear();
		_lastOutputTime = INVALID_TIME;
	}
	
	public int size() {
		return _times.size();
	}
}
