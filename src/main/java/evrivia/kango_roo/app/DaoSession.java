/*
 * Builds one DAO per entity table on a single Database and makes each reachable both by its own
 * getter and, through registerDao, by its entity class. The constructor runs in three fixed
 * phases. First it copies each template DaoConfig from the supplied map and gives the copy an
 * identity scope of the requested type. Then it builds each DAO on its copy, with this session as
 * owner. Finally it registers each DAO under its entity class. The 26 config copies are kept as
 * fields so that clear() can later empty every identity scope in one call.
 */
package evrivia.kango_roo.app;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs, one per DAO. Each carries this session's
     * identity scope, is handed to exactly one DAO in the constructor, and is emptied by clear().
     */
    private final DaoConfig alertDaoConfig;
    private final DaoConfig colorDaoConfig;
    private final DaoConfig iconDaoConfig;
    private final DaoConfig iconCategoryDaoConfig;
    private final DaoConfig iconShortcutDaoConfig;
    private final DaoConfig iconHistoryDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig rssItemDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig scheduleAlertDaoConfig;
    private final DaoConfig scheduleInstanceDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig shareGroupDaoConfig;
    private final DaoConfig shareGroupMemberDaoConfig;
    private final DaoConfig shareGroupMemberHistoryDaoConfig;
    private final DaoConfig shareGroupMemberOrderDaoConfig;
    private final DaoConfig shareLoginDaoConfig;
    private final DaoConfig shiftDaoConfig;
    private final DaoConfig shiftPatternDaoConfig;
    private final DaoConfig snoozeDaoConfig;
    private final DaoConfig soundDaoConfig;
    private final DaoConfig imageThemeDaoConfig;
    private final DaoConfig themeSettingDaoConfig;
    private final DaoConfig colorThemeDaoConfig;
    private final DaoConfig todoDaoConfig;
    private final DaoConfig todoAlertDaoConfig;

    /**
     * One DAO per entity, created once in the constructor; the fields are final, so the getters
     * always hand out these same instances.
     */
    private final AlertDao alertDao;
    private final ColorDao colorDao;
    private final IconDao iconDao;
    private final IconCategoryDao iconCategoryDao;
    private final IconShortcutDao iconShortcutDao;
    private final IconHistoryDao iconHistoryDao;
    private final MemberDao memberDao;
    private final RssItemDao rssItemDao;
    private final ScheduleDao scheduleDao;
    private final ScheduleAlertDao scheduleAlertDao;
    private final ScheduleInstanceDao scheduleInstanceDao;
    private final SettingDao settingDao;
    private final ShareGroupDao shareGroupDao;
    private final ShareGroupMemberDao shareGroupMemberDao;
    private final ShareGroupMemberHistoryDao shareGroupMemberHistoryDao;
    private final ShareGroupMemberOrderDao shareGroupMemberOrderDao;
    private final ShareLoginDao shareLoginDao;
    private final ShiftDao shiftDao;
    private final ShiftPatternDao shiftPatternDao;
    private final SnoozeDao snoozeDao;
    private final SoundDao soundDao;
    private final ImageThemeDao imageThemeDao;
    private final ThemeSettingDao themeSettingDao;
    private final ColorThemeDao colorThemeDao;
    private final TodoDao todoDao;
    private final TodoAlertDao todoAlertDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing key makes get
     * return null, the following clone() throws NullPointerException, and the session is never
     * built. The single type argument is applied to all 26 configs, so every DAO in the session
     * gets the same kind of identity scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database and the class-to-DAO registry that the registerDao
        // calls at the end fill in.
        super(db);

        // Cloning before initIdentityScope gives the scope to the copy, not to the template in the
        // map. Two sessions built from the same map therefore each get their own scope instead of
        // sharing cached entity instances.
        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        colorDaoConfig = daoConfigMap.get(ColorDao.class).clone();
        colorDaoConfig.initIdentityScope(type);

        iconDaoConfig = daoConfigMap.get(IconDao.class).clone();
        iconDaoConfig.initIdentityScope(type);

        iconCategoryDaoConfig = daoConfigMap.get(IconCategoryDao.class).clone();
        iconCategoryDaoConfig.initIdentityScope(type);

        iconShortcutDaoConfig = daoConfigMap.get(IconShortcutDao.class).clone();
        iconShortcutDaoConfig.initIdentityScope(type);

        iconHistoryDaoConfig = daoConfigMap.get(IconHistoryDao.class).clone();
        iconHistoryDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        rssItemDaoConfig = daoConfigMap.get(RssItemDao.class).clone();
        rssItemDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        scheduleAlertDaoConfig = daoConfigMap.get(ScheduleAlertDao.class).clone();
        scheduleAlertDaoConfig.initIdentityScope(type);

        scheduleInstanceDaoConfig = daoConfigMap.get(ScheduleInstanceDao.class).clone();
        scheduleInstanceDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        shareGroupDaoConfig = daoConfigMap.get(ShareGroupDao.class).clone();
        shareGroupDaoConfig.initIdentityScope(type);

        shareGroupMemberDaoConfig = daoConfigMap.get(ShareGroupMemberDao.class).clone();
        shareGroupMemberDaoConfig.initIdentityScope(type);

        shareGroupMemberHistoryDaoConfig = daoConfigMap.get(ShareGroupMemberHistoryDao
                .class).clone();
        shareGroupMemberHistoryDaoConfig.initIdentityScope(type);

        shareGroupMemberOrderDaoConfig = daoConfigMap.get(ShareGroupMemberOrderDao.class).clone();
        shareGroupMemberOrderDaoConfig.initIdentityScope(type);

        shareLoginDaoConfig = daoConfigMap.get(ShareLoginDao.class).clone();
        shareLoginDaoConfig.initIdentityScope(type);

        shiftDaoConfig = daoConfigMap.get(ShiftDao.class).clone();
        shiftDaoConfig.initIdentityScope(type);

        shiftPatternDaoConfig = daoConfigMap.get(ShiftPatternDao.class).clone();
        shiftPatternDaoConfig.initIdentityScope(type);

        snoozeDaoConfig = daoConfigMap.get(SnoozeDao.class).clone();
        snoozeDaoConfig.initIdentityScope(type);

        soundDaoConfig = daoConfigMap.get(SoundDao.class).clone();
        soundDaoConfig.initIdentityScope(type);

        imageThemeDaoConfig = daoConfigMap.get(ImageThemeDao.class).clone();
        imageThemeDaoConfig.initIdentityScope(type);

        themeSettingDaoConfig = daoConfigMap.get(ThemeSettingDao.class).clone();
        themeSettingDaoConfig.initIdentityScope(type);

        colorThemeDaoConfig = daoConfigMap.get(ColorThemeDao.class).clone();
        colorThemeDaoConfig.initIdentityScope(type);

        todoDaoConfig = daoConfigMap.get(TodoDao.class).clone();
        todoDaoConfig.initIdentityScope(type);

        todoAlertDaoConfig = daoConfigMap.get(TodoAlertDao.class).clone();
        todoAlertDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config copy has its scope, so each DAO is built on
        // a fully initialised config; passing this makes the session the owner of each DAO.
        alertDao = new AlertDao(alertDaoConfig, this);
        colorDao = new ColorDao(colorDaoConfig, this);
        iconDao = new IconDao(iconDaoConfig, this);
        iconCategoryDao = new IconCategoryDao(iconCategoryDaoConfig, this);
        iconShortcutDao = new IconShortcutDao(iconShortcutDaoConfig, this);
        iconHistoryDao = new IconHistoryDao(iconHistoryDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        rssItemDao = new RssItemDao(rssItemDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        scheduleAlertDao = new ScheduleAlertDao(scheduleAlertDaoConfig, this);
        scheduleInstanceDao = new ScheduleInstanceDao(scheduleInstanceDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        shareGroupDao = new ShareGroupDao(shareGroupDaoConfig, this);
        shareGroupMemberDao = new ShareGroupMemberDao(shareGroupMemberDaoConfig, this);
        shareGroupMemberHistoryDao = new ShareGroupMemberHistoryDao
                (shareGroupMemberHistoryDaoConfig, this);
        shareGroupMemberOrderDao = new ShareGroupMemberOrderDao(shareGroupMemberOrderDaoConfig,
                this);
        shareLoginDao = new ShareLoginDao(shareLoginDaoConfig, this);
        shiftDao = new ShiftDao(shiftDaoConfig, this);
        shiftPatternDao = new ShiftPatternDao(shiftPatternDaoConfig, this);
        snoozeDao = new SnoozeDao(snoozeDaoConfig, this);
        soundDao = new SoundDao(soundDaoConfig, this);
        imageThemeDao = new ImageThemeDao(imageThemeDaoConfig, this);
        themeSettingDao = new ThemeSettingDao(themeSettingDaoConfig, this);
        colorThemeDao = new ColorThemeDao(colorThemeDaoConfig, this);
        todoDao = new TodoDao(todoDaoConfig, this);
        todoAlertDao = new TodoAlertDao(todoAlertDaoConfig, this);

        // Registration runs last, once every DAO field is assigned. It maps each entity class to
        // its DAO in the base class, so session-level generic calls that take an entity or an
        // entity class are routed by that class. A class not listed here has no DAO at the session
        // level.
        registerDao(Alert.class, alertDao);
        registerDao(Color.class, colorDao);
        registerDao(Icon.class, iconDao);
        registerDao(IconCategory.class, iconCategoryDao);
        registerDao(IconShortcut.class, iconShortcutDao);
        registerDao(IconHistory.class, iconHistoryDao);
        registerDao(Member.class, memberDao);
        registerDao(RssItem.class, rssItemDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(ScheduleAlert.class, scheduleAlertDao);
        registerDao(ScheduleInstance.class, scheduleInstanceDao);
        registerDao(Setting.class, settingDao);
        registerDao(ShareGroup.class, shareGroupDao);
        registerDao(ShareGroupMember.class, shareGroupMemberDao);
        registerDao(ShareGroupMemberHistory.class, shareGroupMemberHistoryDao);
        registerDao(ShareGroupMemberOrder.class, shareGroupMemberOrderDao);
        registerDao(ShareLogin.class, shareLoginDao);
        registerDao(Shift.class, shiftDao);
        registerDao(ShiftPattern.class, shiftPatternDao);
        registerDao(Snooze.class, snoozeDao);
        registerDao(Sound.class, soundDao);
        registerDao(ImageTheme.class, imageThemeDao);
        registerDao(ThemeSetting.class, themeSettingDao);
        registerDao(ColorTheme.class, colorThemeDao);
        registerDao(Todo.class, todoDao);
        registerDao(TodoAlert.class, todoAlertDao);
    }
    
    /**
     * Empties the identity scope of each DAO. Later loads then read rows from the database and
     * build new objects instead of returning cached instances. Entity objects that callers already
     * hold keep their values but are no longer the instances the session hands out.
     */
    public void clear() {
        // Each scope is a separate object created by its own initIdentityScope call, so the order
        // of these calls does not change the result.
        alertDaoConfig.clearIdentityScope();
        colorDaoConfig.clearIdentityScope();
        iconDaoConfig.clearIdentityScope();
        iconCategoryDaoConfig.clearIdentityScope();
        iconShortcutDaoConfig.clearIdentityScope();
        iconHistoryDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
        rssItemDaoConfig.clearIdentityScope();
        scheduleDaoConfig.clearIdentityScope();
        scheduleAlertDaoConfig.clearIdentityScope();
        scheduleInstanceDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
        shareGroupDaoConfig.clearIdentityScope();
        shareGroupMemberDaoConfig.clearIdentityScope();
        shareGroupMemberHistoryDaoConfig.clearIdentityScope();
        shareGroupMemberOrderDaoConfig.clearIdentityScope();
        shareLoginDaoConfig.clearIdentityScope();
        shiftDaoConfig.clearIdentityScope();
        shiftPatternDaoConfig.clearIdentityScope();
        snoozeDaoConfig.clearIdentityScope();
        soundDaoConfig.clearIdentityScope();
        imageThemeDaoConfig.clearIdentityScope();
        themeSettingDaoConfig.clearIdentityScope();
        colorThemeDaoConfig.clearIdentityScope();
        todoDaoConfig.clearIdentityScope();
        todoAlertDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance fixed at construction; all the getters below behave the same way, so a
     * caller may keep the returned DAO for as long as the session lives.
     */
    public AlertDao getAlertDao() {
        return alertDao;
    }

    public ColorDao getColorDao() {
        return colorDao;
    }

    public IconDao getIconDao() {
        return iconDao;
    }

    public IconCategoryDao getIconCategoryDao() {
        return iconCategoryDao;
    }

    public IconShortcutDao getIconShortcutDao() {
        return iconShortcutDao;
    }

    public IconHistoryDao getIconHistoryDao() {
        return iconHistoryDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public RssItemDao getRssItemDao() {
        return rssItemDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public ScheduleAlertDao getScheduleAlertDao() {
        return scheduleAlertDao;
    }

    public ScheduleInstanceDao getScheduleInstanceDao() {
        return scheduleInstanceDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public ShareGroupDao getShareGroupDao() {
        return shareGroupDao;
    }

    public ShareGroupMemberDao getShareGroupMemberDao() {
        return shareGroupMemberDao;
    }

    public ShareGroupMemberHistoryDao getShareGroupMemberHistoryDao() {
        return shareGroupMemberHistoryDao;
    }

    public ShareGroupMemberOrderDao getShareGroupMemberOrderDao() {
        return shareGroupMemberOrderDao;
    }

    public ShareLoginDao getShareLoginDao() {
        return shareLoginDao;
    }

    public ShiftDao getShiftDao() {
        return shiftDao;
    }

    public ShiftPatternDao getShiftPatternDao() {
        return shiftPatternDao;
    }

    public SnoozeDao getSnoozeDao() {
        return snoozeDao;
    }

    public SoundDao getSoundDao() {
        return soundDao;
    }

    public ImageThemeDao getImageThemeDao() {
        return imageThemeDao;
    }

    public ThemeSettingDao getThemeSettingDao() {
        return themeSettingDao;
    }

    public ColorThemeDao getColorThemeDao() {
        return colorThemeDao;
    }

    public TodoDao getTodoDao() {
        return todoDao;
    }

    /**
     * Like every other getter, this one does no lazy creation or lookup, only a field read.
     */
    public TodoAlertDao getTodoAlertDao() {
        return todoAlertDao;
    }

}
