/*
 * Stores the selected currency per space as a Java-serialized object in app-private storage, with
 * every byte bitwise-inverted on disk, and passes currency choices to at most one listener of each
 * kind. writeCurrency serializes and then inverts; getCurrency reads, inverts back and then
 * deserializes, so the two must keep the same transform. The two listener paths only forward calls
 * and never touch the files.
 */
package com.account.book.quanzi.dao;

import android.content.Context;

import com.account.book.quanzi.group.api.GroupCurrenciesResponse.Currency;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CurrenciesManager {
	private static Context mContext;
	private static CurrenciesManager currenciesManager = null;
	
	private static final String CURRENCY_FILE_NAME = "currency.obj";
	private SelectCurrencyListener listener;
	private UpdateCurrencyListener updateCurrencyListener = null;
	
	/**
	 * Lazily creates the shared instance; the context is captured only on the first call, so
	 * contexts passed later are ignored.
	 */
	public static CurrenciesManager getCurrenciesManager(Context context) {
		if (currenciesManager == null) {
			currenciesManager = new CurrenciesManager();
			mContext = context;
		}
		return currenciesManager;
	}
	
	public Currency getCurrency(String spaceId) {
		Currency entity = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// One file per space: the space id is prefixed to the fixed suffix.
			FileInputStream fis = mContext.openFileInput(spaceId + CURRENCY_FILE_NAME);
			byte[] buffer = new byte[1024];
			try {
				fis.read(buffer);
			} finally {
				fis.close();
			}
			for (int i = 0; i < buffer.length; ++i) {
				// Undoes the inversion done on write: ~ on a byte gives an int whose low 8 bits
				// are kept, so a byte 0x0F stored as 0xF0 reads back as 0x0F.
				baos.write(~buffer[i]);
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			entity = (Currency) ois.readObject();
			ois.close();
			bais.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * Only notifies the selection listener; nothing is persisted.
	 */
	public void setCurrency(Currency currency) {
		if (listener != null) {
			listener.onSelectCurrency(currency);
		}
	}
	
	public interface SelectCurrencyListener {
		void onSelectCurrency(Currency currency);
	}
	
	public void setListener(SelectCurrencyListener listener) {
		this.listener = listener;
	}
	
	public void writeCurrency(Currency currency, String spaceId) {
		if (currency == null) {
			return;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(currency);
			oos.flush();
			FileOutputStream fos = mContext.openFileOutput(spaceId + CURRENCY_FILE_NAME,
					Context.MODE_PRIVATE);
			byte[] buffer = baos.toByteArray();
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			for (int i = 0; i < buffer.length; ++i) {
				baos2.write(~buffer[i]);
			}
			byte[] encByte = baos2.toByteArray();
			fos.write(encByte);
			fos.flush();
			fos.close();
			baos2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public interface UpdateCurrencyListener {
		void onUpdateCurrency(Currency currency);
	}
	
	public void setUpdateCurrencyListener(
			UpdateCurrencyListener updateCurrencyListener) {
		this.updateCurrencyListener = updateCurrencyListener;
	}
	
	public void setUpdateCurrency(Currency currency) {
		if (updateCurrencyListener != null)
			updateCurrencyListener.onUpdateCurrency(currency);
	}
}
