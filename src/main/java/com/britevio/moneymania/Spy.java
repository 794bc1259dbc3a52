/*
 * Builds a Swing debug window that uses reflection to list the public fields of classes given by
 * name. Each field gets a row with its name, its type and an editable text box. After
 * construction, init builds and shows the frame. update can then be called repeatedly to refresh
 * the boxes from live values. When a box loses focus, its text is handed back through setValue on
 * the matching Cls entry.
 */
package com.britevio.moneymania;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Member;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Spy
{
	JFrame frame;

	int x,y;

	/**
	 * Window width; the constructor overwrites h with the screen height.
	 */
	int w = 640;
	int h = 400;

	ArrayList<Cls> classes = new ArrayList<Cls>();
	ArrayList<JTextField> texts = new ArrayList<JTextField>();
	
	String classNames[];

	public Spy(String ... name)
	{		
		classNames = name;
		classes.clear();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		double height = screenSize.getHeight();
		
		h = (int) height; 		
		
		for(int ind=0;ind<name.length;ind++)
		{
			try 
			{
				// Names must be fully qualified; an unknown one only prints a stack trace and is
				// skipped, so later classes shift down in the list.
				Class<?> c = Class.forName(name[ind]);
				Package p = c.getPackage();
	
				// getFields returns only public fields, inherited ones included.
				Member[] mem = c.getFields();
				
				// A class with no package gets a placeholder label instead.
				classes.add(new Cls(c.getCanonicalName(),(p != null ? p.getName() : "-- default --"),mem));
			} 
			catch (ClassNotFoundException x) {
				x.printStackTrace();
			}
			
					
		}		
	}
	
	
	/**
	 * Repeats the constructor's loading for a new set of names, but leaves classNames unchanged
	 * and does not rebuild a window already made by init.
	 */
	public void recreate(String ... name)
	{
		classes.clear();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		double height = screenSize.getHeight();
		
		h = (int) height; 		
		
		for(int ind=0;ind<name.length;ind++)
		{
			try 
			{
				Class<?> c = Class.forName(name[ind]);
				Package p = c.getPackage();
	
				Member[] mem = c.getFields();
				
				classes.add(new Cls(c.getCanonicalName(),(p != null ? p.getName() : "-- default --"),mem));
			} 
			catch (ClassNotFoundException x) {
				x.printStackTrace();
			}
			
					
		}
	}

	
	
	JLabel addLabel(String name)
	{
		JLabel label = new JLabel();
		// Uses an 18-point version of the default font.
		label.setFont(label.getFont().deriveFont(18.0f));				
		label.setText(name);
		
		return label;
	}
	
	JTextField addText(String text)
	{
		JTextField field = new JTextField();
		field.setFont(field.getFont().deriveFont(18.0f));
						
		field.setText(text);
		
		return  field;
	}

	/**
	 * Builds one cell holding the field name and type; the background is brown by default, green
	 * for int, float, double or boolean, and yellow when the type name contains java.lang, which
	 * is checked last and so wins.
	 */
	JPanel addName(String fieldName,String typeName)
	{
		JPanel gui = new JPanel(new GridLayout(0, 2));

	    JLabel nameLabel = addLabel(fieldName);
	    gui.add(nameLabel);

	    JLabel typeLabel = addLabel(typeName);
	    gui.add(typeLabel);

	    gui.setBackground(new Color(130,100,60));
	    
	    if(typeName.equals("int")||typeName.equals("float")||typeName.equals("double")||typeName.equals("boolean"))
	    	gui.setBackground(new Color(60,130,100));
	    
	    if(typeName.indexOf("java.lang") != -1)
	    	gui.setBackground(new Color(150,150,60));
        	    
	    return gui;
	}
	
	JPanel createGUI()
	{
		// Two columns: each class adds a header pair of name and package, then each field adds its
		// name/type cell and its text box.
		JPanel gui = new JPanel(new GridLayout(0, 2));


		for(int i=0;i<classes.size();i++)
		{
			Cls c = classes.get(i);

			gui.add(addLabel(c.name));	    	
			gui.add(addLabel(c.pkg));	 
			
			for(int j=0;j<c.size();j++)
			{				
				gui.add(addName(c.getName(j),c.getType(j)));

				// Writes into each Cls entry's texts array, which must already have one slot per
				// field.
				c.texts[j]  = addText(c.getValue(j).toString());
				// the field name encodes "classIndex fieldIndex" for the focus listener
				c.texts[j].setName(i+" "+j);
				c.texts[j].setBackground(new Color(0,0,0));
		
				c.texts[j].addFocusListener( new FocusListener() 
				{		 
		           public void focusLost(FocusEvent e) 
		           {
		        	   e.getComponent().setBackground((new Color(0,0,0)));

		        	   String name = ((JTextField)e.getSource()).getName();
		        	   
		        	   // Anonymous classes cannot capture the changing loop variables, so the
		        	   // indices are recovered from the name: for "1 3", sp is 1, i is 1 and j is
		        	   // 3.
		        	   int sp = name.indexOf(" ");
		        	   
						int i =Integer.parseInt(name.substring(0,sp));
						int j =Integer.parseInt(name.substring(sp+1,name.length()));
	 
		        	   // Clearing the flag lets update refresh this box again; the edited text is
		        	   // then passed to setValue as a string.
		        	   Spy.this.classes.get(i).focus[j] = false;

		        	   Spy.this.classes.get(i).setValue(j,  Spy.this.classes.get(i).texts[j].getText().toString() );
		           }
		           
		           public void focusGained(FocusEvent e) 
		           {
		        	   e.getComponent().setBackground((new Color(255,255,255)));

		        	   String name = ((JTextField)e.getSource()).getName();

		        	   int sp = name.indexOf(" ");
					
		        	   int i =Integer.parseInt(name.substring(0,sp));
		        	   int j =Integer.parseInt(name.substring(sp+1,name.length()));

	 
		        	   // While a box has focus, update skips it so typing is not overwritten.
		        	   Spy.this.classes.get(i).focus[j] = true;
		   			}		        	   
				});
				
				gui.add(c.texts[j]);
			}				
		}
		
		return gui;
	}
	

	public void update()
	{
		for(int i=0;i<classes.size();i++)
		{
			Cls c = classes.get(i);
			
			for(int j=0;j<c.size();j++)
			{				
				// Refreshes each box whose focus flag is clear from the current field value.
				if( ! c.getFocus(j))
					c.texts[j].setText(c.getValue(j).toString());
			}
		}		
	}

	public void init()
	{

		frame = new JFrame("Debug");
		frame.getContentPane().add(createGUI());
		// pack lays out the grid, then setSize replaces that size with 640 wide by the screen
		// height.
		frame.pack();
		frame.setSize(w,h);
		frame.setVisible(true);
	}

	
}
