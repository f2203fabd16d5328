package de.selviro.wifo2.iop.util.datastructure;

import java.util.LinkedList;

/**
 * A first-in first-out queue that can be shared between threads.
 * 
 * @param <T> type of the elements
 */
public class Queue<T> {

	private LinkedList<T> mElements = new LinkedList<T>();

	public synchronized void enqueue(T element) {
		mElements.addLast(element);
	}

	/**
	 * @return the oldest element, or <code>null</code> if the queue is empty
	 */
	public synchronized T dequeue() {
		// pollFirst gives null when the queue is empty, so a null element reads back the same as
		// an empty queue.
		return mElements.pollFirst();
	}

	public synchronized boolean isEmpty() {
		return mElements.isEmpty();
	}
}
