/*
 * Standalone map screen showing a marker, with a zoom and satellite menu on a MapView. Keys go
 * first to the map view, whose commands are handled here; zoom, satellite and menu commands are
 * handled locally and any other id goes to the app. The star key skips the map view and, when it
 * is not busy, toggles the menu button. zoomLevel and satelliteMode mirror the state applied
 * through setZoom and setSatelliteView.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.weldator.app.weldator;

public class MapScreen extends BaseScreen {
    public weldator app;
    public MapView mapView;

    public MenuState mapMenu;

    public boolean satelliteMode = false;

    public GeoPoint marker;
    public int zoomLevel = 1;

    public MapScreen(weldator app) {
        init();

        setMenuEnabled(true);

        this.app = app;

        mapView = new MapView(getWidth(), getHeight(), app.model.getMapParam(true), app.model.getMapParam(false));
        mapMenu = new MenuState();

        mapMenu.menu.addCommand(Action.create(32, "Zoom In"));
        mapMenu.menu.addCommand(Action.create(33, "Zoom Out"));
        // The satellite entry must stay at index 2, since toggleSatellite replaces that index.
        mapMenu.menu.addCommand(Action.create(34, "Satellit"));

        mapView.setMenu(mapMenu);
        mapView.setMenuVisible(false);
    }

    /**
     * Arguments come as lon, lat, but GeoPoint takes latitude first. The items are cleared first
     * so the marker is the only shown item.
     */
    public void setResult(String lon, String lat, String name) {
        marker = new GeoPoint(Coordinates.parseCoordinate(lat,10), Coordinates.parseCoordinate(lon,10));
        items.removeAllElements();
        items.addElement(marker);
        showItem(marker);
        System.out.println("result.lat="+getLatitude());
        System.out.println("result.lon="+getLongitude());
    }

    public void paint(Graphics g) {
        super.paint(g);
        mapView.drawMap(0, false, false, g);
    }

    public void keyPressed(int key)
    {
        int action=-1;

        try
        {
            action=getGameAction(key);
        }
        catch(Exception e)
        {
        }

        Action command=null;

        // Star skips mapView.handleKey, so command stays null and the key falls through to the
        // branch below.
        if (key == Canvas.KEY_STAR) {
            // handle later on
        }
        else
        {
            command=mapView.handleKey(key, action);
        }

        if (command!=null)
        {
            handleCommand(command);
        }
        else if (!mapView.isBusy())
        {
            // Star toggles between a menu button with id 44, which opens the menu, and none; the
            // key still reaches processKey afterwards.
            if (key == Canvas.KEY_STAR) {
                if (mapView.menuState.menuButton == null) {
                    mapView.menuState.menuButton = Action.create(44, "Menü");
                } else {
                    mapView.menuState.menuButton = null;
                }
            }

            try
            {
                super.processKey(key);
            }
            catch(Exception e)
            {
                app.showError(e);
            }
        }
    } 

    public void handleCommand(Action command)
    {
        try {
            // Ids 32, 33 and 34 act and then close the menu; 43 only closes it, 44 opens it and 75
            // only repaints. Any exception, including one from the app, is passed to
            // app.showError.
            switch(command.id) {
            case 32:
                zoomIn();
                mapView.setMenuOpen(false);
                repaint();
                break;
            case 33:
                zoomOut();
                mapView.setMenuOpen(false);
                repaint();
                break;
            case 34:
                toggleSatellite();
                mapView.setMenuOpen(false);
                repaint();
                break;
            case 43:
                mapView.setMenuOpen(false);
                repaint();
                break;
            case 44:
                mapView.setMenuOpen(true);
                repaint();
                break;
            case 75:
                repaint();
                break;
            default:
                app.handleCommand(command);
            }
        } catch (Exception e) {
            app.showError(e);
        }
    }

    private void toggleSatellite() {
        setSatelliteView(!isSatelliteView());
        // satelliteMode is read back from isSatelliteView, and the menu label then names the view
        // the next toggle switches to.
        satelliteMode = isSatelliteView();

        if (satelliteMode) {
            mapMenu.menu.replaceCommand(2, Action.create(34, "Stadtkarte"));
        } else {
            mapMenu.menu.replaceCommand(2, Action.create(34, "Satellit"));
        }
    }

    /**
     * zoomLevel stays within 0..17; zooming in lowers the number, so 1 goes to 0 and a further
     * zoom in does nothing.
     */
    private void zoomIn() {
        if (zoomLevel > 0) {
            zoomLevel--;
            setZoom(zoomLevel);
        }
    }

    private void zoomOut() {
        if (zoomLevel < 17) {
            zoomLevel++;
            setZoom(zoomLevel);
        }
    }
}
