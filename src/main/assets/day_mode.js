(function(){var n=document.getElementById("browser_night_mode_style");n&&n.parentNode.removeChild(n)})();
