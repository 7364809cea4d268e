/*
 * Runs the live-rates MIDlet: on start it builds the login, settings and main screens, then sends
 * every command from those screens through handleCommand, which tells commands apart by comparing
 * the firing widget by reference. Login waits while a checker thread runs, fetches the symbol
 * list, and starts a background poller that feeds the paged main screen; logout stops that poller
 * through a static flag. The selected symbol indexes are the central shared state: the constructor
 * loads them from the settings store, the select and order screens edit them, and the page
 * listeners read them through package accessors. Settings, credentials and selections are all
 * stored through SettingsStore as strings.
 */
package com.mellatix.liverates.screens;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionListener;
import unnamed.Alert;
import unnamed.ChoiceBox;
import unnamed.ChoiceStyle;
import unnamed.CheckBox;
import unnamed.Config;
import unnamed.DataParser;
import unnamed.EventQueue;
import unnamed.GridLayout;
import unnamed.InputField;
import unnamed.ItemContainer;
import unnamed.ItemList;
import unnamed.LoginChecker;
import unnamed.LoginListener;
import unnamed.LoginPoller;
import unnamed.LogoutRequest;
import unnamed.MainScreen;
import unnamed.Padding;
import unnamed.QuoteScreen;
import unnamed.RateModel;
import unnamed.RateRow;
import unnamed.RateScreenBuilder;
import unnamed.ResourceLoader;
import unnamed.SettingsStore;
import unnamed.SymbolQuotePoller;
import unnamed.TextItem;
import unnamed.ThemeManager;
import unnamed.TickerItem;
import unnamed.Widget;

/**
 * Registers itself in the constructor as the EventQueue action listener and as the listener of
 * each screen it builds, so commands from all of them reach handleCommand.
 */
public class LoginScreen extends MIDlet implements ActionListener{


    private MainScreen loginForm;
    private MainScreen settingsForm;
    /**
     * Built once in startApp and reused; the select, order, market depth and tabular screens are
     * instead rebuilt each time their command opens them.
     */
    private MainScreen mainForm;
    private MainScreen selectScriptForm;
    private MainScreen orderScriptForm;
    private MainScreen marketDepthForm;
    private MainScreen tabularViewForm;
    private ItemList scriptOrderList;
    /**
     * Holds the display names in the same order as selectedIndexes; the move commands swap both
     * together, so position i names symbols[selectedIndexes[i]].
     */
    private Vector scriptOrderItems;
    private ItemContainer tableContainer;
    private InputField usernameField;
    private InputField passwordField;
    private InputField refreshIntervalField;
    private InputField itemsPerPageField;
    /**
     * Box i stands for symbols[i]; saving reads back the positions of checked boxes as symbol
     * indexes.
     */
    private CheckBox[] scriptCheckBoxes;
    private String[] symbols;
    /**
     * Indexes into symbols, in display order; null until a saved selection is read in the
     * constructor or a login fills it with every symbol.
     */
    private int[] selectedIndexes;
    private RateScreenBuilder ratesModel;
    private QuoteScreen marketDepthModel;
    private LoginListener tabularViewModel;
    
    private String[] fontSizeNames={"Small","Medium","Large"};
    private String[] orientationNames={"Standard","Custom1","Custom2"};
	/**
	 * Three 2x3 grids of field names, one per orientation choice; the settings preview and
	 * OrientationChoiceListener pick one by the choice index 0..2.
	 */
	Object[] layoutOptions = new Object[3];
	/**
	 * Shared with the page listeners; it stays between 1 and pageCount and is reset to 1 on login
	 * and when a new selection is saved.
	 */
	public static int currentPage=1;
	/**
	 * Number of pages, ceil(selected count / Config.pageSize); for example 10 selected symbols at
	 * 4 per page give 3 pages.
	 */
	private static int pageCount=1;
	/**
	 * Package-visible so OrientationChoiceListener can replace the preview row.
	 */
	RateRow ratesTable;
	
	private SettingsStore recordStore = new SettingsStore();
    private CheckBox savePasswordBox;
    private ChoiceBox fontSizeChoice;
    private ChoiceBox orientationChoice;
    /**
     * Each command is its own instance because handleCommand matches by reference; this is how the
     * four Back and two Save widgets are told apart although their labels repeat.
     */
    private Widget exitCommand=new Widget("Exit");
    private Widget loginCommand=new Widget("Login");
    private Widget logoutCommand=new Widget("Logout");
    private Widget settingsCommand=new Widget("Settings");
    private Widget settingsBackCommand=new Widget("Back");
    private Widget saveSettingsCommand=new Widget("Save");
    private Widget selectScriptCommand=new Widget("Select Script");
    private Widget saveScriptCommand=new Widget("Save");
    private Widget cancelCommand=new Widget("Cancel");
    private Widget markAllCommand=new Widget("Mark All");
    private Widget unmarkAllCommand=new Widget("Unmark All");
    private Widget orderScriptCommand=new Widget("Order Script");
    private Widget orderBackCommand=new Widget("Back");
    private Widget moveUpCommand=new Widget("Move Up");
    private Widget moveDownCommand=new Widget("Move Down");
    private Widget clearSettingsCommand=new Widget("Clear Script Settings");
    private Widget marketDepthCommand=new Widget("Market Depth");
    private Widget depthBackCommand=new Widget("Back");
    private Widget tableViewCommand=new Widget("Table View");
    private Widget tabularBackCommand=new Widget("Back");
  
    /**
     * Endpoint URLs are fixed when the instance is built, from the value Config.serverUrl has at
     * that moment.
     */
    private String loginUrl=Config.serverUrl+"Clientlogin.aspx?";
    private String logoutUrl=Config.serverUrl+"Logout.aspx?";
    private String marketDepthUrl=Config.serverUrl+"MviewInfo.aspx?";
    private String symbolsUrl=Config.serverUrl+"GetSymbols.aspx?";
    private String symbolsPriceUrl= Config.serverUrl+"GetSymbolsPrice.aspx?";
    
    
    public LoginScreen() {
    	EventQueue.setActionListener(this);
        layoutOptions[0] = new Object [][]
    	       {
    	      	   	{"BuyPrice","TotSellQty","SellPrice"},
    	      	   	{"LTP","Change","High"},
    	       };
        layoutOptions[1]=new Object [][]
    	       {
    	      	   	{"LTP","NetChng","LUT"},
    	      	   	{"Open","High","Low"}
    	       };
        layoutOptions[2]=new Object [][]
    	       {
    	      	   	{"BidPrice","AskPrice","LTP"},
    	      	  	{"High","Low","NetChng"},
    	       };
        
        String interval,itemPerPage,selected;
        // A stored value overrides the Config default only when present and non-empty; a
        // non-numeric stored value makes Integer.parseInt throw out of the constructor.
        if((interval=SettingsStore.get("refreshInterval"))!=null && !interval.equals("")){
        	Config.pollIntervalSec=Integer.parseInt(interval);
        }
        if((itemPerPage=SettingsStore.get("itemsPerPage"))!=null && !itemPerPage.equals("")){
        	Config.pageSize=Integer.parseInt(itemPerPage);
        }
        // With no saved selection the constructor stops here, leaving selectedIndexes null so that
        // a later login selects every symbol and computes pageCount itself.
        if((selected=SettingsStore.get("selctedSymbolIndexes"))!=null && (!selected.equals("")))
		{
						
		}else return;
		
		// The saved form is comma-separated symbol indexes in display order, e.g. "3,0,7" becomes
		// {3,0,7}.
		String[] arr=DataParser.split(selected,",");
		selectedIndexes=new int[arr.length];
		for(int i=0;i<arr.length;i++)
		{
			selectedIndexes[i]=Integer.parseInt(arr[i]);
		}
		// Casting to double keeps the division from truncating: 5 symbols at 4 per page give
		// ceil(1.25) = 2 pages, not 1.
		pageCount=(int)Math.ceil((double)arr.length/Config.pageSize);
    }

	protected void startApp() {
    	 ResourceLoader resources;        
		try {
			// The theme is read from the first named entry in the resource file; on IOException
			// the trace is printed and startup carries on without setting a theme.
			resources = ResourceLoader.open("/tipster.res");
			ThemeManager.getInstance().setTheme(resources.read(resources.listNames()[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
		String fontIndex;
		// Stored "0" and "1" choose small and medium; any other non-empty value chooses large with
		// index 2. With nothing stored the size is small and fontSizeIndex keeps its previous
		// value.
		if((fontIndex=SettingsStore.get("fontIndex"))!=null && (!fontIndex.equals("")))
		{
			Config.fontSize=Font.SIZE_SMALL;
			if(fontIndex.equals("0")){
				Config.fontSize=Font.SIZE_SMALL;
				Config.fontSizeIndex=0;
			}else if(fontIndex.equals("1")){
				Config.fontSize=Font.SIZE_MEDIUM;
				Config.fontSizeIndex=1;
			}else{
				Config.fontSize=Font.SIZE_LARGE;
				Config.fontSizeIndex=2;
			}
		}else{
			Config.fontSize=Font.SIZE_SMALL;
		}
	     
        // All three screens exist before the login screen is shown, since commands on the login
        // screen open the settings screen and the main screen.
        createMainForm();
        createLoginForm();
        createSettingsForm();
        loginForm.show();
        
    }
	protected void destroyApp(boolean b) {/* do nothing*/}
    protected void pauseApp() {/* do nothing*/}
	
	private void createMainForm(){
		System.out.println("createMainForm");
		mainForm=new MainScreen("");
		mainForm.getAppearance().setFontColor(Config.blackColor);
		mainForm.getAppearance().setBackgroundColor(Config.whiteColor);
		mainForm.setTitleVisible(false);
		mainForm.setListener(this);
		mainForm.setScrollable(true);
		mainForm.setListener(this);
		mainForm.addCommand(marketDepthCommand);
		mainForm.addCommand(tableViewCommand);
		mainForm.addCommand(selectScriptCommand);
	    mainForm.addCommand(orderScriptCommand);
		mainForm.addCommand(logoutCommand);
		// key codes -3 and -4 page back and forward
		mainForm.setSoftKeyListener(-3, new PreviousPageListener(this));
		mainForm.setSoftKeyListener(-4, new NextPageListener(this));
	}
	
	private void createLoginForm(){
		System.out.println("createLoginForm");
		String userName,password,savePasswordVal;
		// Missing stored credentials fall back to "demo"; the save box starts checked only when
		// the stored flag reads "true" in any letter case.
		userName=SettingsStore.get("username");
		password=SettingsStore.get("password");
		savePasswordVal=SettingsStore.get("savePassword");
		savePasswordBox=new CheckBox("Save Password");
		usernameField=new InputField(10);
    	passwordField=new InputField(10);
    	passwordField.setConstraints(TextField.PASSWORD);
    	usernameField.setText(userName!=null ? userName:"demo");
    	passwordField.setText(password!=null ? password : "demo");
    	if(savePasswordVal!=null && savePasswordVal.toLowerCase().equals("true"))
    		savePasswordBox.setSelected(true);
    	else savePasswordBox.setSelected(false);
		loginForm=new MainScreen("Login");
		loginForm.append(new TickerItem("User Name:"));
		loginForm.append(usernameField);
		loginForm.append(new TickerItem("Password: "));
		loginForm.append(passwordField);
		loginForm.append(savePasswordBox);
		loginForm.addCommand(exitCommand);
		loginForm.addCommand(clearSettingsCommand);
		loginForm.addCommand(settingsCommand);
		loginForm.addCommand(loginCommand);
		loginForm.setListener(this);
	}
	
	private void createSettingsForm(){
		System.out.println("createSettingsForm");
		String orientation,refreshInterval,itemsPerPage,fontIndex;
		orientation=SettingsStore.get("orientation");
		refreshInterval=SettingsStore.get("refreshInterval");
		itemsPerPage=SettingsStore.get("itemsPerPage");
		fontIndex=SettingsStore.get("fontIndex");
		refreshIntervalField=new InputField(2);
		refreshIntervalField.setConstraints(TextField.NUMERIC);
		refreshIntervalField.setHints(new String[]{
				"1"
		});
		itemsPerPageField=new InputField(2);
		itemsPerPageField.setConstraints(TextField.NUMERIC);
		itemsPerPageField.setHints(new String[]{
				"1"
		});
		// The preview row has three empty headers over the 2x3 grid for the saved orientation, or
		// layout 0 when none is stored.
		RateModel model = new RateModel
        (
            new String[]
            {
            		 "","","",                 
            },
            (Object[][])layoutOptions[Integer.parseInt(orientation!=null ? orientation : "0")] 
        );
		ratesTable=new RateRow(model,false);
		// This container holds only the preview row, so OrientationChoiceListener can clear it and
		// append a replacement.
		tableContainer = new ItemContainer(new GridLayout(1));
		fontSizeChoice=new ChoiceBox(fontSizeNames);
		orientationChoice=new ChoiceBox(orientationNames);
		// Both listeners keep this instance to reach its package-visible fields and accessors.
		orientationChoice.setChoiceListener(new OrientationChoiceListener(this));
		fontSizeChoice.setChoiceListener(new FontSizeListener(this));
		// Defaults when nothing is stored are 1 s refresh, small font, orientation 0 and 4 items
		// per page; they only fill the fields and reach Config only on Save.
		refreshIntervalField.setText(refreshInterval!=null ? refreshInterval:"1");
		fontSizeChoice.setSelectedIndex(Integer.parseInt(fontIndex!=null ? fontIndex:"0"));
		orientationChoice.setSelectedIndex(Integer.parseInt(orientation!=null ? orientation:"0"));
		itemsPerPageField.setText(itemsPerPage!=null ? itemsPerPage:"4");
		settingsForm=new MainScreen("Settings");        
		ItemContainer fontContainer = new ItemContainer(new GridLayout(1));    
		fontContainer.append(new TickerItem("Font Size:"));
		fontSizeChoice.getAppearance().setChoiceStyle(ChoiceStyle.create(fontSizeChoice.getWidth(),fontSizeChoice.getHeight(),Config.orangeColor));
		fontContainer.append(fontSizeChoice);
		settingsForm.append(fontContainer);
		ItemContainer refreshContainer = new ItemContainer(new GridLayout(1));    
		refreshContainer.append(new TickerItem("Refresh Interval:"));
		refreshContainer.append(refreshIntervalField);
		refreshContainer.append(new TickerItem("Sec"));
		settingsForm.append(refreshContainer);
		ItemContainer itemPageContainer = new ItemContainer(new GridLayout(1));    
		itemPageContainer.append(new TickerItem("Items Per Page:"));
		itemPageContainer.append(itemsPerPageField);
		settingsForm.append(itemPageContainer);
		ItemContainer orientationContainer = new ItemContainer(new GridLayout(1));    
		orientationContainer.append(new TickerItem("Orientation:"));
		orientationChoice.getAppearance().setChoiceStyle(ChoiceStyle.create(orientationChoice.getWidth(),orientationChoice.getHeight(),Config.orangeColor));
		orientationContainer.append(orientationChoice);
		settingsForm.append(orientationContainer);
		tableContainer.append(ratesTable);
		settingsForm.append(tableContainer);
		settingsForm.setListener(this);
		settingsForm.addCommand(saveSettingsCommand);
		settingsForm.addCommand(settingsBackCommand);
	}
	
	/**
	 * Rebuilt on every Select Script command so the boxes match the current symbols and
	 * selectedIndexes; symbols are filled in by a successful login.
	 */
	private void createSelectScriptForm(){
		System.out.println("createSelectScriptForm");
		selectScriptForm=new MainScreen("Select Script");
		selectScriptForm.getAppearance().setFontColor(Config.blackColor);
		selectScriptForm.getAppearance().setBackgroundColor(Config.whiteColor);
		selectScriptForm.setTitleVisible(false);
		selectScriptForm.setLayout(new GridLayout(2));
		scriptCheckBoxes=new CheckBox[symbols.length];
		for(int i=0;i<symbols.length;i++){
			scriptCheckBoxes[i]=new CheckBox(symbols[i]);
			// Box i starts checked when i appears anywhere in selectedIndexes; the display order
			// plays no part here.
			if(selectedIndexes!=null && selectedIndexes.length>0){
				for(int j=0;j<selectedIndexes.length;j++){
					if(i==selectedIndexes[j])
						scriptCheckBoxes[i].setSelected(true);
				}
			}
			scriptCheckBoxes[i].getAppearance().setFontColor(12383657);
			selectScriptForm.append(scriptCheckBoxes[i]);
		}
		selectScriptForm.setListener(this);
		selectScriptForm.setScrollable(true);
		selectScriptForm.setListener(this);
		selectScriptForm.addCommand(saveScriptCommand);
	    selectScriptForm.addCommand(markAllCommand);
		selectScriptForm.addCommand(unmarkAllCommand);
		selectScriptForm.addCommand(cancelCommand);
	}

	/**
	 * Rebuilt on each open, listing symbol names in the current selectedIndexes order, which the
	 * move commands then change in step with this list.
	 */
	private void createOrderScriptForm(){
		System.out.println("createOderScriptForm");
		orderScriptForm=new MainScreen("Select Script Display Order");
		orderScriptForm.getAppearance().setFontColor(Config.blackColor);
		orderScriptForm.getAppearance().setBackgroundColor(Config.whiteColor);
		orderScriptForm.setTitleVisible(false);
		orderScriptForm.setLayout(new GridLayout(2));
		scriptOrderItems=new Vector();
		for(int i=0;i<selectedIndexes.length;i++)
			scriptOrderItems.addElement(symbols[selectedIndexes[i]]);
		scriptOrderList=new ItemList(scriptOrderItems);
		orderScriptForm.append(scriptOrderList);
		orderScriptForm.setListener(this);
		orderScriptForm.setScrollable(true);
		orderScriptForm.setListener(this);
		orderScriptForm.addCommand(orderBackCommand);
		orderScriptForm.addCommand(moveDownCommand);
		orderScriptForm.addCommand(moveUpCommand);
	}
	
	/**
	 * Checks the vendor-specific identifier properties in a fixed order; each later non-empty one
	 * overwrites the earlier result, so the last one set wins, and null is returned when none is
	 * set. On an exception the trace is printed and whatever was found so far is returned.
	 */
	private static String getImei()
	{
			String imei=null;
	        try {
	                    if(System.getProperty("phone.imei")!=null && !System.getProperty("phone.imei").equals(""))
	                            imei=System.getProperty("phone.imei");
	                    if(System.getProperty("com.nokia.IMEI")!=null && !System.getProperty("com.nokia.IMEI").equals(""))
	                            imei=System.getProperty("com.nokia.IMEI");
	                    if(System.getProperty("com.sonyericsson.imei")!=null && !System.getProperty("com.sonyericsson.imei").equals(""))
	                            imei=System.getProperty("com.sonyericsson.imei");
	                    if(System.getProperty("IMEI")!=null && !System.getProperty("IMEI").equals(""))
	                            imei=System.getProperty("IMEI");
	                    if(System.getProperty("com.motorola.IMEI")!=null && !System.getProperty("com.motorola.IMEI").equals(""))
	                            imei=System.getProperty("com.motorola.IMEI");
	                    if(System.getProperty("com.samsung.imei")!=null && !System.getProperty("com.samsung.imei").equals(""))
	                            imei=System.getProperty("com.samsung.imei");
	                    if(System.getProperty("com.siemens.imei")!=null && !System.getProperty("com.siemens.imei").equals(""))
	                            imei=System.getProperty("com.siemens.imei");
	                    {
	                            System.out.println("\n IMEI::"+imei);
	                    }
	                    
	           
	        } catch (Exception e) {
	        	System.out.println("\n error..::"+e.getMessage());
	        	 e.printStackTrace();
	        }
	        return imei;
	}

	/**
	 * Shows a modal alert the user cannot close, which times out after 7000 ms, with the text in a
	 * non-selectable, non-focusable item and a margin of 10 on each side; callers pass 4 with
	 * "Info" titles and 3 with "Error" titles.
	 */
	private static void showAlert(String title,String text,int alertType){
		Alert alert = new Alert(title);
        alert.setCloseable(false);
        alert.setModal(true);
        alert.setTimeout(7000);
        TextItem alertItem = new TextItem(text);
        alertItem.setLayout(9);
        alertItem.setPreferredWidth(40);
        alertItem.getAppearance().setChoiceStyle(null);
        alertItem.setSelectable(false);
        alertItem.setFocusable(false);
        alert.setContent(alertItem);
        alert.setType(alertType);
        Padding p=new Padding();
        p.setPadding(10,10,10,10);
        alert.setMargin(p);
        alert.show();
	}

	/**
	 * Each branch runs on the caller's thread; the login and logout branches keep that thread
	 * waiting, sleeping a second at a time, until their network work finishes.
	 */
	public final void handleCommand(DataParser cmd)
    {
		if(cmd.getWidget()==exitCommand){
			notifyDestroyed();
		}else if(cmd.getWidget()==settingsCommand){
			settingsForm.show();
		}else if(cmd.getWidget()==clearSettingsCommand){
			try {
				// An empty string is treated by the constructor as no saved selection on the next
				// launch; the selectedIndexes already in memory are not changed.
				SettingsStore.put("selctedSymbolIndexes", "");
				showAlert("Info","Script settings cleared.",4);
			} catch(RecordStoreException e){
				e.printStackTrace();
			}
		}else if(cmd.getWidget()==tableViewCommand){
			// A fresh tabular screen and LoginListener are made each time, and the listener is
			// registered with LoginPoller; viewMode stays 1 while this view is shown, and its Back
			// command sets it to 0.
			createMarketDepthTabularForm();
			tabularViewModel=new LoginListener(tabularViewForm);
			LoginPoller.setListener(tabularViewModel);
			Config.viewMode=1;
			tabularViewForm.show();
		}else if(cmd.getWidget()==tabularBackCommand){
			Config.viewMode=0;
			mainForm.show();
		}else if(cmd.getWidget()==marketDepthCommand){
			// Nothing happens unless a row is selected on the main screen.
			if(mainForm.getSelectedItem()==null) return;
			String sym=mainForm.getSelectedItem().getSymbol();
			System.out.println("\n\n:main:"+sym);
			// The rates poller is paused through its static flag while the per-symbol poller runs;
			// Back stops that poller through its own static flag and lifts the pause.
			LoginPoller.paused=true;
			createMarketDepthForm();
			marketDepthModel=new QuoteScreen(marketDepthForm,sym);
			String username=usernameField.getText();
	        String password=passwordField.getText();
			SymbolQuotePoller sp=new SymbolQuotePoller(marketDepthModel);
			sp.start(symbolsPriceUrl,username,password,sym,getImei());
			marketDepthForm.show();
			
		}else if(cmd.getWidget()==depthBackCommand){
			SymbolQuotePoller.running=false;
			LoginPoller.paused=false;
			mainForm.show();
		}else if(cmd.getWidget()==loginCommand)
        {
            String username=usernameField.getText();
            String password=passwordField.getText();
            if(username==null || username.equals("")|| password==null || password.equals(""))
            {
            	showAlert("Info","User Name or Password is blank.",4);
            	return;
            }
            // The checker runs on its own thread; this loop checks its pending flag once a second
            // for at most 100 tries, so the wait lasts about 100 seconds at most before the result
            // flags are read.
            LoginChecker checker=new LoginChecker();
            checker.start();
            checker.checkLogin(loginUrl,username,password,getImei());
			int i=0;
            while(checker.pending && i<100)
            {
            	  try{
            		  System.out.println("\nWaiting....");
            		  Thread.sleep(1000);
            	  }catch(InterruptedException ie){
            		  ie.printStackTrace();
            	  }
				  i++;
            }
            // When succeeded is false the user stays on the login screen; invalidCredentials
            // separates a rejected login from other failures.
            if(!checker.succeeded){
            	if(checker.invalidCredentials){
            		showAlert("Error","Invalid username or password.",3);
            	}else{
            		showAlert("Error","Server Error.",3);
            	}
            	return;
            }else{
                // Username and password go through DataParser.encode before being posted to fetch
                // the symbol list.
                String params = "username="+DataParser.encode(username)+"&password="+DataParser.encode(password)+"&imei="+getImei();
                
                symbols=DataParser.postRequest(symbolsUrl, params);
                // A null symbol list leaves the user on the login screen with no message.
                if(symbols!=null){
                	// With no saved selection every symbol is shown in server order: 6 symbols
                	// give {0,1,2,3,4,5}.
                	if(selectedIndexes==null || selectedIndexes.length==0)
                	{
                		selectedIndexes=new int[symbols.length];
                		for(int j=0;j<symbols.length;j++)
                		{
                			selectedIndexes[j]=j;
                		}
                	}
                	// With 6 symbols at 4 per page this gives 2 pages, and the title reads "Page
                	// 1/2".
                	pageCount=(int)Math.ceil((double)selectedIndexes.length/Config.pageSize);
                	currentPage=1;
                	mainForm.setTitle("Page "+currentPage+"/"+pageCount);
                    ratesModel=new RateScreenBuilder(mainForm,symbols,selectedIndexes);
                    // The poller gets its own thread and is then started with the market depth URL
                    // and user details; logout ends it by clearing LoginPoller.running.
                    LoginPoller poller=new LoginPoller(ratesModel);
                    Thread thread=new Thread(poller);
                    thread.start();
                    poller.start(this.marketDepthUrl, username, getImei());
                   
                    mainForm.show();
                    // Credentials are stored only when the box is checked; with it unchecked,
                    // values stored earlier stay in place.
                    if(savePasswordBox.isSelected()){
	                    try{
                    		System.out.println("saving u p sv");
                    		SettingsStore.put("username", username);
	                    	SettingsStore.put("password", password);
	                    	SettingsStore.put("savePassword",""+savePasswordBox.isSelected());
	                    }catch(Exception rs){
	                    	rs.printStackTrace();
	                    }
                    }
                }else return;
            }
        }else if(cmd.getWidget()==logoutCommand){
        	 // The logout request runs on its own thread; this loop checks pending once a second
        	 // with no limit on the number of tries.
        	 LogoutRequest logoutRequest = new LogoutRequest(this.logoutUrl,usernameField.getText(),passwordField.getText(),getImei());
        	 logoutRequest.start();
        	 while(logoutRequest.pending){
           	  try{
           		  System.out.println("\nWaiting....");
           		  Thread.sleep(1000);
           	  }catch(InterruptedException ie){
           		  ie.printStackTrace();
           	  }
       		}
			 // Only a successful logout returns to the login screen and stops the rates poller;
			 // otherwise the user stays on the main screen to log out again.
			 if(logoutRequest.succeeded){
				 loginForm.show();
            	 LoginPoller.running=false;
            	 return;
             }else{
            	 showAlert("Info","Error Occured while log out.Please logout again.",4);
            	 return;
             }
            	 
        }else if(cmd.getWidget()==settingsBackCommand){
        	loginForm.show();
        }else if(cmd.getWidget()==orderBackCommand){
        	// The move commands have already reordered selectedIndexes; leaving the order screen
        	// applies that order to the rates view and saves it, e.g. {7,3,1} is stored as
        	// "7,3,1".
        	ratesModel.refresh(selectedIndexes);
        	mainForm.show();
        	StringBuffer buffer=new StringBuffer();
        	for(int i=0;i<selectedIndexes.length;i++){
        		buffer.append(selectedIndexes[i]);
        		if((i+1)<selectedIndexes.length)
        			buffer.append(",");
        	}
        	try{
        		SettingsStore.put("selctedSymbolIndexes", buffer.toString());
        	}catch(RecordStoreException re){
        		re.printStackTrace();
        	}
        }else if(cmd.getWidget()==selectScriptCommand){
        	createSelectScriptForm();
        	selectScriptForm.show();
        }else if(cmd.getWidget()==orderScriptCommand){
        	createOrderScriptForm();
        	orderScriptForm.show();
        }else if(cmd.getWidget()==moveDownCommand){
        	// Swaps the selected entry with the one below it in both selectedIndexes and the
        	// display list, keeping them parallel: {3,7,1} at index 0 becomes {7,3,1}. The last
        	// entry cannot move down, and the selection follows the moved item.
        	int index=scriptOrderList.getSelectedIndex();
      	  	if((index+1)==scriptOrderList.getModel().size()){
      		  return;
      	  	}
      	  	int ti=selectedIndexes[index];
      	  	selectedIndexes[index]=selectedIndexes[index+1];
      	  	selectedIndexes[index+1]=ti;
      	  	Object fo=scriptOrderItems.elementAt(index);
      	  	Object so=scriptOrderItems.elementAt(index+1);
      	  	scriptOrderItems.setElementAt(fo, index+1);
      	  	scriptOrderItems.setElementAt(so, index);
      	  	scriptOrderList.setSelectedIndex(index+1);
      	  	scriptOrderList.repaint();
        }else if(cmd.getWidget()==moveUpCommand){
        	// Works like Move Down in the other direction: the first entry cannot move up, and the
        	// selection follows the item to index-1.
        	int index=scriptOrderList.getSelectedIndex();
        	if(index==0){
        		return;
        	}
        	int ti=selectedIndexes[index];
        	selectedIndexes[index]=selectedIndexes[index-1];
        	selectedIndexes[index-1]=ti;
        	Object fo=scriptOrderItems.elementAt(index);
      	  	Object so=scriptOrderItems.elementAt(index-1);
      	  	scriptOrderItems.setElementAt(fo, index-1);
      	  	scriptOrderItems.setElementAt(so, index);
      	  	scriptOrderList.setSelectedIndex(index-1);
      	  	scriptOrderList.repaint();
        }else if(cmd.getWidget()==unmarkAllCommand){
        	// Only the boxes change; nothing is stored or applied until Save.
        	for(int i=0;i<scriptCheckBoxes.length;i++){
        		scriptCheckBoxes[i].setSelected(false);
        	}
        }else if(cmd.getWidget()==markAllCommand){
        	for(int i=0;i<scriptCheckBoxes.length;i++){
        		scriptCheckBoxes[i].setSelected(true);
        	}
        }else if(cmd.getWidget()==saveScriptCommand){
        	// Checked boxes become the new selection in ascending symbol order, replacing any
        	// order set through Order Script; checked boxes 0, 2 and 5 give "0,2,5" and {0,2,5}.
        	Vector v=new Vector();
        	StringBuffer buffer=new StringBuffer(20);
        	for(int i=0;i<scriptCheckBoxes.length;i++){
        		if(scriptCheckBoxes[i].isSelected()){
        			v.addElement(i+"");
        			buffer.append(i+",");
        		}
        	}
        	try{
        		// drop the trailing comma, if any script was selected
        		if(buffer.length()>0)
        			buffer.deleteCharAt(buffer.toString().lastIndexOf(','));
        		SettingsStore.put("selctedSymbolIndexes", buffer.toString());
        	}catch(RecordStoreException re){
        		re.printStackTrace();
        	}
        	// With nothing checked this gives an empty array and a page count of 0.
        	selectedIndexes=new int[v.size()];
        	for(int i=0;i<v.size();i++){
        		selectedIndexes[i]=Integer.parseInt(v.elementAt(i).toString());
        	}
        	pageCount=(int)Math.ceil((double)selectedIndexes.length/Config.pageSize);
        	currentPage=1;
        	mainForm.setTitle("Page "+currentPage+"/"+pageCount);
        	ratesModel.refresh(selectedIndexes);
        	mainForm.show();
        }else if(cmd.getWidget()==cancelCommand){
        	mainForm.show();
        }else if(cmd.getWidget()==saveSettingsCommand){
        	try{
        		int index;
        		// Each value is stored as text before it is parsed, so a field that fails to parse
        		// is still saved, and the catch skips the remaining Config assignments (page size,
        		// font size) for this session.
        		Config.fontSizeIndex=index=fontSizeChoice.getSelectedIndex();
        		SettingsStore.put("orientation",""+orientationChoice.getSelectedIndex());
	        	SettingsStore.put("fontIndex",""+index);
	        	SettingsStore.put("refreshInterval", refreshIntervalField.getText());
	        	SettingsStore.put("itemsPerPage", itemsPerPageField.getText());
	        	Config.pollIntervalSec=Integer.parseInt(refreshIntervalField.getText());
	        	// pageCount is not recomputed here; it changes at the next login or saved
	        	// selection.
	        	Config.pageSize=Integer.parseInt(itemsPerPageField.getText());
	        	if(index==0){
	        		Config.fontSize=Font.SIZE_SMALL;
	        	}else if(index==1){
	        		Config.fontSize=Font.SIZE_MEDIUM;
	        	}else{
	        		Config.fontSize=Font.SIZE_LARGE;
	        	}
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        	// Save returns to the login screen, as Back does.
        	loginForm.show();
        }
    }
	/**
	 * Only the title, listener and Back command are set here; the LoginListener made in
	 * handleCommand is given this screen.
	 */
	private void createMarketDepthTabularForm() {
		System.out.println("createMarketDepthTabularForm");
		tabularViewForm = new MainScreen("Market Depth Tabular View");
		tabularViewForm.setListener(this);
		tabularViewForm.addCommand(tabularBackCommand);
	}

	/**
	 * The screen starts empty apart from its Back command; handleCommand passes it with the
	 * selected symbol to a new QuoteScreen.
	 */
	private void createMarketDepthForm() {
		System.out.println("createMarketDepthForm");
		marketDepthForm = new MainScreen("Market Depth View");
		marketDepthForm.setListener(this);
		marketDepthForm.addCommand(depthBackCommand);
		
	}

	// accessors for the listener classes of this package
	static MainScreen getMainForm(LoginScreen screen) {
		return screen.mainForm;
	}

	/**
	 * Static because pageCount is shared by all instances; the page listeners read it without an
	 * instance.
	 */
	static int getPageCount() {
		return pageCount;
	}

	static RateScreenBuilder getRatesModel(LoginScreen screen) {
		return screen.ratesModel;
	}

	static int[] getSelectedIndexes(LoginScreen screen) {
		return screen.selectedIndexes;
	}

	static ItemContainer getTableContainer(LoginScreen screen) {
		return screen.tableContainer;
	}
}
